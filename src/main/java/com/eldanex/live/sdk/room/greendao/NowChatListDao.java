/*
 * Maps NowChatList rows (_id, SELF_ID, USER_ID, UNREAD) for greenDAO, keeping the Properties
 * ordinals, the CREATE order, the 1-based bind slots and the offset cursor reads aligned. All data
 * columns are NOT NULL, so only the key is ever left unbound. unread isn't a constructor argument
 * and is filled after construction.
 */
package com.eldanex.live.sdk.room.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanex.live.sdk.room.green.NowChatList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOW_CHAT_LIST".
 */
public class NowChatListDao extends AbstractDao<NowChatList, Long> {

    public static final String TABLENAME = "NOW_CHAT_LIST";

    /**
     * Properties of entity NowChatList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n reads from column offset+n and binds to slot n+1; e.g. Unread, ordinal 3,
         * reads offset+3 and binds slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SelfId = new Property(1, long.class, "selfId", false, "SELF_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property Unread = new Property(3, int.class, "unread", false, "UNREAD");
    }

    public NowChatListDao(DaoConfig config) {
        super(config);
    }

    public NowChatListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No unique constraint on SELF_ID and USER_ID, so inserting the same pair twice stores two
        // rows.
        db.execSQL("CREATE TABLE " + constraint + "\"NOW_CHAT_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"SELF_ID\" INTEGER NOT NULL," +
                "\"USER_ID\" INTEGER NOT NULL," +
                "\"UNREAD\" INTEGER NOT NULL" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOW_CHAT_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NowChatList entity) {
        // Cleared so a null id from this entity doesn't inherit the previous entity's key.
        stmt.clearBindings();
        Long id = entity.id;
        // Left unbound when null, so SQLite assigns the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.selfId);
        stmt.bindLong(3, entity.userId);
        // The stored int is bound as-is; nothing here keeps it non-negative.
        stmt.bindLong(4, entity.unread);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NowChatList entity) {
        // Same binding for the platform statement type; keep both overloads identical.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.selfId);
        stmt.bindLong(3, entity.userId);
        stmt.bindLong(4, entity.unread);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; it is null only for a NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NowChatList readEntity(Cursor cursor, int offset) {
        // The constructor covers columns 0 to 2, and unread comes from column 3 afterwards.
        NowChatList entity = new NowChatList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getLong(offset + 2));
        entity.unread = cursor.getInt(offset + 3);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NowChatList entity, int offset) {
        // Refills an existing object in place during a refresh.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.selfId = cursor.getLong(offset + 1);
        entity.userId = cursor.getLong(offset + 2);
        entity.unread = cursor.getInt(offset + 3);
    }

    @Override
    protected final Long updateKeyAfterInsert(NowChatList entity, long rowId) {
        // Stores the SQLite row id, which is _id, as the entity's key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NowChatList entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(NowChatList entity) {
        // Unlike getKey, this throws on a null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows update and refresh on these rows, e.g. to change unread.
        return true;
    }
}
