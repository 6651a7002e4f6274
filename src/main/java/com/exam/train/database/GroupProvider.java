/*
 * Static helper over the group DAO, which is fetched once from the application's DAO session.
 * Saves drop beans without a group id or group name and replace rows with the same primary key.
 * Lookups go either by primary key or by a query on the Id property that returns the first match
 * or null.
 */
package com.exam.train.database;

import com.exam.train.MyApplication;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;

import java.util.List;

public class GroupProvider {
    private static final String TAG = GroupProvider.class.getSimpleName();
    //获取dao 帮助类
    private static GroupSqlBeanDao mGroupSqlBeanDao =
            MyApplication.getInstance.getDaoSession().getGroupSqlBeanDao();

    //插入
    public static void saveOrUpdate(GroupSqlBean mGroupSqlBean) {
        if (mGroupSqlBean == null) {
            return;
        }
        if (!JudgeStringUtil.isHasData(mGroupSqlBean.getGroupId())
                || !JudgeStringUtil.isHasData(mGroupSqlBean.getGroupName())) {
            return;
        }
        // insertOrReplace overwrites any row with the same primary key instead of adding a
        // duplicate.
        mGroupSqlBeanDao.insertOrReplace(mGroupSqlBean);
    }

    //查询
    public static GroupSqlBean findByGroupId(String id) {
        // Looks up by the DAO's primary key; greenDAO's load returns null when nothing matches.
        return mGroupSqlBeanDao.load(id);
    }

    public static GroupSqlBean findById(String id) {
        // Queries the Id property with a query builder. With several matches only the first in
        // result order is returned; with none the method returns null.
        List<GroupSqlBean> groupSqlBeanList = mGroupSqlBeanDao.queryBuilder().where(GroupSqlBeanDao.Properties.Id.eq(id)).list();
        if (JudgeArrayUtil.isHasData(groupSqlBeanList)) {
            return groupSqlBeanList.get(0);
        }
        return null;
    }

    //批量插入
    public static void saveOrUpdateAll(List<GroupSqlBean> groupSqlBeanList) {
        for (int i = 0; i < groupSqlBeanList.size(); i++) {
            // Entries without a group id are skipped here; saveOrUpdate also drops those without a
            // group name.
            if (!JudgeStringUtil.isHasData(groupSqlBeanList.get(i).getGroupId())) {
                continue;
            }
            saveOrUpdate(groupSqlBeanList.get(i));
        }
    }

    //根据条件删除一个
    public static void delete(GroupSqlBean groupSqlBean) {
        if (groupSqlBean == null) {
            return;
        }
        mGroupSqlBeanDao.delete(groupSqlBean);
    }

    //清空所有数据
    public static void deleteAll() {
        mGroupSqlBeanDao.deleteAll();
    }
}
