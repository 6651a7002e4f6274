/*
 * Maps FriendSqlBean to the FRIEND_SQL_BEAN table, with two text columns: USER_ID as primary key
 * and USER_NAME. The column order fixed in createTable (0 userId, 1 userName) is the order
 * bindValues binds, 1-based, and the order readEntity reads from the cursor offset, so all three
 * must change together. The key is the entity's own userId, not the SQLite row id.
 */
package com.exam.train.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_SQL_BEAN".
 */
public class FriendSqlBeanDao extends AbstractDao<FriendSqlBean, String> {

    public static final String TABLENAME = "FRIEND_SQL_BEAN";

    /**
     * Properties of entity FriendSqlBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, Java type, field name, primary-key flag and column name; the ordinal matches
         * the column position in createTable.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
    }


    public FriendSqlBeanDao(DaoConfig config) {
        super(config);
    }

    public FriendSqlBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_SQL_BEAN\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_NAME\" TEXT);"); // 1: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_SQL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendSqlBean entity) {
        // Clearing first leaves a null field's parameter unbound, which SQLite reads as NULL, so
        // no value from the previous entity bound to this reused statement carries over.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
    }

    /**
     * Same binding as above for the platform statement type; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendSqlBean entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FriendSqlBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; column 0 is userId and
        // column 1 userName, and SQL NULL becomes null.
        FriendSqlBean entity = new FriendSqlBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendSqlBean entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(FriendSqlBean entity, long rowId) {
        // rowId is ignored because the key is the text USER_ID the caller set, so an insert keeps
        // that value.
        return entity.getUserId();
    }

    @Override
    public String getKey(FriendSqlBean entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendSqlBean entity) {
        // A friend counts as having a key once userId is set; entity must be non-null here.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
