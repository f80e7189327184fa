/*
 * Maps MSG entities to the MSG table using the same column-order contract as the other chat DAOs:
 * _id, SENDER_ID, RECEIVER_ID, DATE, TEXT. Unlike them, it hands its DaoSession to every MSG it
 * attaches, so getSender and getReceiver can load LiveUserInfo rows. TEXT is the only nullable
 * data column, and because it isn't a constructor argument, readEntity sets it after constructing.
 */
package com.eldanex.live.sdk.room.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanex.live.sdk.room.green.MSG;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG".
 */
public class MSGDao extends AbstractDao<MSG, Long> {

    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity MSG.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SenderID = new Property(1, long.class, "senderID", false, "SENDER_ID");
        public final static Property ReceiverID = new Property(2, long.class, "receiverID", false, "RECEIVER_ID");
        public final static Property Date = new Property(3, long.class, "date", false, "DATE");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
    }

    /**
     * Used only by attachEntity; it is null under the one-argument constructor, and messages
     * attached then still throw on getSender.
     */
    private DaoSession daoSession;

    public MSGDao(DaoConfig config) {
        super(config);
    }

    public MSGDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The sender and receiver columns carry no foreign key, so a message can name a
        // LiveUserInfo id with no row; getSender then returns null.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"SENDER_ID\" INTEGER NOT NULL," +
                "\"RECEIVER_ID\" INTEGER NOT NULL," +
                "\"DATE\" INTEGER NOT NULL," +
                "\"TEXT\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MSG entity) {
        // Cleared first so a null text binds NULL instead of reusing the previous message's text
        // in slot 5.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.senderID);
        stmt.bindLong(3, entity.receiverID);
        stmt.bindLong(4, entity.date);
        // An unbound slot 5 stores SQL NULL in TEXT, which readEntity turns back into a null text.
        if (entity.text != null) {
            stmt.bindString(5, entity.text);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MSG entity) {
        // Same binding for the platform statement type; keep both overloads identical.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.senderID);
        stmt.bindLong(3, entity.receiverID);
        stmt.bindLong(4, entity.date);
        if (entity.text != null) {
            stmt.bindString(5, entity.text);
        }
    }

    @Override
    protected final void attachEntity(MSG entity) {
        // super registers the entity in the identity scope, and the session set next is what lets
        // every loaded or inserted MSG resolve its users.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds _id; it is null only when the cursor cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MSG readEntity(Cursor cursor, int offset) {
        // The four-argument constructor covers columns 0 to 3; text is set separately from column
        // 4.
        MSG entity = new MSG(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getLong(offset + 2),
            cursor.getLong(offset + 3));
        entity.text = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MSG entity, int offset) {
        // Refreshes in place; if senderID changes here, the message's cached sender key no longer
        // matches, so the next getSender reloads.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.senderID = cursor.getLong(offset + 1);
        entity.receiverID = cursor.getLong(offset + 2);
        entity.date = cursor.getLong(offset + 3);
        entity.text = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(MSG entity, long rowId) {
        // Writes the SQLite row id back, so a message inserted with a null id now has its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(MSG entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(MSG entity) {
        // Unlike getKey, this throws on a null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run update and refresh on messages.
        return true;
    }
}
