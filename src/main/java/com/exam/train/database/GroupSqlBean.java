/*
 * A row of the group table: groupId is the text primary key. id is only an ordinary nullable
 * column, stored first, before groupId, and groupName comes last. The DAO reads and binds the
 * three fields in that order.
 */
package com.exam.train.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 数据库表：群组（以groupId为主键，id为普通字段）
 */
@Entity
public class GroupSqlBean {

    private String id;
    @Id
    private String groupId;
    private String groupName;

    public GroupSqlBean(String id, String groupId, String groupName) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public GroupSqlBean() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
