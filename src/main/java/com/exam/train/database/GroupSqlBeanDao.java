/*
 * Maps GroupSqlBean to the GROUP_SQL_BEAN table, with columns ID, GROUP_ID and GROUP_NAME in that
 * order. The primary key is the second column, GROUP_ID, so key reads use column position 1 and
 * binding uses parameter 2. id is stored as plain text that may be NULL and may repeat.
 * createTable, the Properties ordinals, bindValues and readEntity all share this column order.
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
 * DAO for table "GROUP_SQL_BEAN".
 */
public class GroupSqlBeanDao extends AbstractDao<GroupSqlBean, String> {

    public static final String TABLENAME = "GROUP_SQL_BEAN";

    /**
     * Properties of entity GroupSqlBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        /**
         * Only GroupId carries the primary-key flag; Id is an ordinary column.
         */
        public final static Property GroupId = new Property(1, String.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
    }


    public GroupSqlBeanDao(DaoConfig config) {
        super(config);
    }

    public GroupSqlBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP_ID is PRIMARY KEY NOT NULL, so inserting a group whose groupId is null fails,
        // while a null id or groupName is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_SQL_BEAN\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: groupId
                "\"GROUP_NAME\" TEXT);"); // 2: groupName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_SQL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupSqlBean entity) {
        // Parameters are 1-based: id goes to 1, groupId to 2 and groupName to 3. Clearing first
        // makes a skipped null field bind as NULL instead of keeping the last entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
    }

    /**
     * Mirror of the binding above for the platform statement type; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupSqlBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads column 1, GROUP_ID, from the row's offset, not column 0, which holds the plain id.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public GroupSqlBean readEntity(Cursor cursor, int offset) {
        // Fields are read at offset + 0, 1 and 2 for id, groupId and groupName, with each SQL NULL
        // giving null.
        GroupSqlBean entity = new GroupSqlBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // groupName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupSqlBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(GroupSqlBean entity, long rowId) {
        // The key is the caller-set groupId text, so the SQLite rowId is not used.
        return entity.getGroupId();
    }

    @Override
    public String getKey(GroupSqlBean entity) {
        if (entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupSqlBean entity) {
        // A group has a key once groupId is set; entity must be non-null here.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
