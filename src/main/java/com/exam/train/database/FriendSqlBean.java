/*
 * A row of the friend table: userId is the text primary key and userName a plain nullable column;
 * the no-argument constructor and setters let the DAO fill an instance from a cursor.
 */
package com.exam.train.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 数据库表：好友（以userId为主键）
 */
@Entity
public class FriendSqlBean {

    @Id
    private String userId;
    private String userName;

    public FriendSqlBean(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public FriendSqlBean() {
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
