/*
 * Sets up the greenDAO schema for the four private-chat tables. The constructor registers each DAO
 * class against one database at SCHEMA_VERSION, and newSession builds DaoSessions that draw on
 * those shared registrations. The static create and drop helpers run each DAO's DDL in a fixed
 * order. DevOpenHelper runs those helpers when Android's SQLite open helper creates or upgrades
 * the file.
 */
package com.eldanex.live.sdk.room.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper compares this with the version stored in the file; raising it makes
     * DevOpenHelper.onUpgrade wipe all four tables and every stored message.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LiveUserInfoDao.createTable(db, ifNotExists);
        MSGDao.createTable(db, ifNotExists);
        NowChatListDao.createTable(db, ifNotExists);
        RelationShipDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LiveUserInfoDao.dropTable(db, ifExists);
        MSGDao.dropTable(db, ifExists);
        NowChatListDao.dropTable(db, ifExists);
        RelationShipDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database adapter, so both constructors
        // end in the same setup.
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Every DAO that DaoSession looks up in daoConfigMap must be registered here; a missing
        // one makes that lookup return null and the session constructor fail on clone.
        super(db, SCHEMA_VERSION);
        registerDaoClass(LiveUserInfoDao.class);
        registerDaoClass(MSGDao.class);
        registerDaoClass(NowChatListDao.class);
        registerDaoClass(RelationShipDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within this session, loading the same key twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; a newer
     * schema drops and recreates all tables.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false because onCreate only runs for a fresh file, where none of the tables exist
            // yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // No migration: an upgrade from version 1 to 2 drops every table with all its rows
            // before recreating them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
