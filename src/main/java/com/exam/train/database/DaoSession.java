/*
 * Builds the greenDAO session for two entity tables. It clones each DAO config from the shared
 * map, sets the requested identity scope type on each clone, creates a DAO from each clone and
 * registers it under its entity class. clear() empties both identity scopes.
 */
package com.exam.train.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig friendSqlBeanDaoConfig;
    private final DaoConfig groupSqlBeanDaoConfig;

    private final FriendSqlBeanDao friendSqlBeanDao;
    private final GroupSqlBeanDao groupSqlBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // If the map has no entry for this DAO class, get() returns null and this line throws
        // NullPointerException.
        friendSqlBeanDaoConfig = daoConfigMap.get(FriendSqlBeanDao.class).clone();
        friendSqlBeanDaoConfig.initIdentityScope(type);

        groupSqlBeanDaoConfig = daoConfigMap.get(GroupSqlBeanDao.class).clone();
        groupSqlBeanDaoConfig.initIdentityScope(type);

        friendSqlBeanDao = new FriendSqlBeanDao(friendSqlBeanDaoConfig, this);
        groupSqlBeanDao = new GroupSqlBeanDao(groupSqlBeanDaoConfig, this);

        // Registration maps each entity class to its DAO, which the base session's generic insert,
        // load and delete methods look up.
        registerDao(FriendSqlBean.class, friendSqlBeanDao);
        registerDao(GroupSqlBean.class, groupSqlBeanDao);
    }

    /**
     * After this, entities loaded earlier are no longer returned from the identity scope; the next
     * load reads the database.
     */
    public void clear() {
        friendSqlBeanDaoConfig.clearIdentityScope();
        groupSqlBeanDaoConfig.clearIdentityScope();
    }

    public FriendSqlBeanDao getFriendSqlBeanDao() {
        return friendSqlBeanDao;
    }

    public GroupSqlBeanDao getGroupSqlBeanDao() {
        return groupSqlBeanDao;
    }
}
