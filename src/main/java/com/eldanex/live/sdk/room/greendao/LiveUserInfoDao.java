/*
 * Maps LiveUserInfo entities to LIVE_USER_INFO rows for greenDAO. The Properties ordinals, the
 * CREATE column list, bindValues and readEntity must all agree on one order: _id, UID, USER_NAME,
 * SMALL_HEAD_IMG, LEVEL, IS_FRIEND, SEX, AGE. Statement slots are 1-based while cursor columns are
 * 0-based plus an offset, so property n binds to slot n+1 and reads from column offset+n. A null
 * id leaves _id unbound so SQLite assigns it, and updateKeyAfterInsert then writes that id back
 * into the entity.
 */
package com.eldanex.live.sdk.room.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanex.live.sdk.room.green.LiveUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_USER_INFO".
 */
public class LiveUserInfoDao extends AbstractDao<LiveUserInfo, Long> {

    public static final String TABLENAME = "LIVE_USER_INFO";

    /**
     * Properties of entity LiveUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal is the column index relative to offset; the true flag marks the primary key,
         * stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property SmallHeadImg = new Property(3, String.class, "smallHeadImg", false, "SMALL_HEAD_IMG");
        public final static Property Level = new Property(4, int.class, "level", false, "LEVEL");
        public final static Property IsFriend = new Property(5, int.class, "isFriend", false, "IS_FRIEND");
        public final static Property Sex = new Property(6, int.class, "sex", false, "SEX");
        public final static Property Age = new Property(7, int.class, "age", false, "AGE");
    }

    public LiveUserInfoDao(DaoConfig config) {
        super(config);
    }

    public LiveUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table makes this a no-op; without it, SQLite raises an
        // error for a table that already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"UID\" INTEGER NOT NULL," +
                "\"USER_NAME\" TEXT," +
                "\"SMALL_HEAD_IMG\" TEXT," +
                "\"LEVEL\" INTEGER NOT NULL," +
                "\"IS_FRIEND\" INTEGER NOT NULL," +
                "\"SEX\" INTEGER NOT NULL," +
                "\"AGE\" INTEGER NOT NULL" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, a missing table is not an error, which lets onUpgrade drop the tables
        // unconditionally.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveUserInfo entity) {
        // Cleared first because greenDAO reuses the compiled statement; without this, a null
        // userName would keep the previous entity's value in slot 3 instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.id;
        // Left unbound when null so slot 1 is NULL and the AUTOINCREMENT key picks a fresh id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.uid);
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String smallHeadImg = entity.smallHeadImg;
        if (smallHeadImg != null) {
            stmt.bindString(4, smallHeadImg);
        }
        // int fields widen to long; fields that were never set store 0, which satisfies NOT NULL.
        stmt.bindLong(5, entity.level);
        stmt.bindLong(6, entity.isFriend);
        stmt.bindLong(7, entity.sex);
        stmt.bindLong(8, entity.age);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveUserInfo entity) {
        // Same binding for the platform statement type; when columns change, keep both overloads
        // in step.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.uid);
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String smallHeadImg = entity.smallHeadImg;
        if (smallHeadImg != null) {
            stmt.bindString(4, smallHeadImg);
        }
        stmt.bindLong(5, entity.level);
        stmt.bindLong(6, entity.isFriend);
        stmt.bindLong(7, entity.sex);
        stmt.bindLong(8, entity.age);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; offset is nonzero when these columns follow another entity's
        // in one row, e.g. offset 5 reads _id from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveUserInfo readEntity(Cursor cursor, int offset) {
        // Argument order must match column order; only the nullable columns (_id and the two text
        // columns) are null-checked, because the others are NOT NULL.
        return new LiveUserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getInt(offset + 6),
            cursor.getInt(offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, LiveUserInfo entity, int offset) {
        // Refills an existing object in place, as greenDAO does when refreshing an entity that is
        // already in the identity scope.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.uid = cursor.getLong(offset + 1);
        entity.userName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.smallHeadImg = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.level = cursor.getInt(offset + 4);
        entity.isFriend = cursor.getInt(offset + 5);
        entity.sex = cursor.getInt(offset + 6);
        entity.age = cursor.getInt(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveUserInfo entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the SQLite row id is the key itself.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(LiveUserInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(LiveUserInfo entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run update and refresh on these entities.
        return true;
    }
}
