/*
 * Static helper over the friend DAO, which is fetched once from the application's DAO session.
 * Saves drop null beans and beans without a user id or user name, and replace any row with the
 * same primary key. Reads either load one row by key or list every row.
 */
package com.exam.train.database;

import android.content.Context;

import com.exam.train.MyApplication;
import com.exam.train.util.JudgeStringUtil;

import java.util.List;

public class FriendProvider {
    private static final String TAG = FriendProvider.class.getSimpleName();
    //获取dao 帮助类
    private static FriendSqlBeanDao mFriendSqlBeanDao =
            MyApplication.getInstance.getDaoSession().getFriendSqlBeanDao();

    //插入
    public static void saveOrUpdate(FriendSqlBean friendSqlBean) {
        if (friendSqlBean == null) {
            return;
        }
        if (!JudgeStringUtil.isHasData(friendSqlBean.getUserId())
                || !JudgeStringUtil.isHasData(friendSqlBean.getUserName())) {
            return;
        }
        // insertOrReplace overwrites the row with the same primary key, so saving a friend twice
        // leaves one row.
        mFriendSqlBeanDao.insertOrReplace(friendSqlBean);
    }

    //查询
    public static FriendSqlBean findById(String id) {
        // greenDAO's load returns null when no row has this key.
        return mFriendSqlBeanDao.load(id);
    }

    //批量插入
    public static void saveOrUpdateAll(List<FriendSqlBean> friends) {
        for (int i = 0; i < friends.size(); i++) {
            // Only the user id is checked here; saveOrUpdate checks it again and also drops
            // entries without a user name.
            if (!JudgeStringUtil.isHasData(friends.get(i).getUserId())) {
                continue;
            }
            saveOrUpdate(friends.get(i));
        }
    }

    //获取所有的用户
    public static List<FriendSqlBean> getAllUser(Context context) {
        // Builds a fresh unfiltered query on each call and returns every stored friend.
        return mFriendSqlBeanDao.queryBuilder().build().list();
    }

    //根据条件删除一个
    public static void delete(FriendSqlBean friendSqlBean) {
        if (friendSqlBean == null) {
            return;
        }
        mFriendSqlBeanDao.delete(friendSqlBean);
    }

    //清空所有数据
    public static void deleteAll() {
        mFriendSqlBeanDao.deleteAll();
    }
}
