/*
 * Creates and upgrades the local SQLite database "guagua" at schema version 2. onCreate builds all
 * nine tables, and onUpgrade from version 1 rebuilds only gift_list. The query, update, insert,
 * delete and SQL wrappers each go through getDatabase() while holding the static lock.
 * getDatabase() reuses the cached handle while it is open and otherwise opens one again. close()
 * closes both the helper and the cached handle.
 */
package com.eldanex.live.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldanex.live.lib.util.Logger;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";

    private SQLiteDatabase database;
    /**
     * Static, so every DBHelper instance in the process serialises its wrapper calls on the same
     * monitor.
     */
    public static Object lock = new Object();

    public DBHelper(Context context) {
        // Version 2: a fresh install gets onCreate, and a version-1 database gets onUpgrade with
        // oldVersion 1.
        super(context, "guagua", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.i(TAG, "onCreate");
        // Caches the handle the framework passes in, so later getDatabase() calls reuse it while
        // it stays open.
        database = db;

        createAccountTable(db);
        createCacheTable(db);
        createRoomHistoryAudioTable(db);
        createRoomHistoryVideoTable(db);
        createSearchHistoryTable(db);
        createGiftListTable(db);
        createNoticeTypeTable(db);
        createNoticeCateTable(db);
        createRoomAllHistoryTable(db);
    }

    private void createNoticeCateTable(SQLiteDatabase database) {
        // unique(type, noticeId) means an insert that repeats a pair is rejected instead of adding
        // a second row.
        database.execSQL("create table notice_cate(_id integer primary key autoincrement,"
                + "type integer ,"
                + "noticeId integer,"
                + "guaguaId integer,"
                + "content text,"
                + "img text,"
                + "timestamp text,"
                + "actType integer,"
                + "param text,"
                + "unique(type,noticeId))");
    }
    
    private void createNoticeTypeTable(SQLiteDatabase database) {
        // type is unique, so there is at most one row per notice type.
        database.execSQL("create table notice_type(_id integer primary key autoincrement,"
                + "type integer unique,"
                + "typeName text,"
                + "content text,"
                + "timestamp text,"
                + "noticeCount integer,"
                + "showOrder integer,"
                + "icon text)");
    }

    private void createGiftListTable(SQLiteDatabase database) {
        // Must stay column-for-column in step with the copy in onUpgrade, which recreates this
        // table for version-1 databases.
        database.execSQL("create table gift_list(_id integer primary key autoincrement,"
                + "giftId integer,"
                + "base_good_id integer,"
                + "typeId integer not null,"
                + "typeName text,"
                + "giftPrice float,"
                + "exchangePrice float,"
                + "giftDesc text,"
                + "giftSrc text,"
                + "greateGiftUrl text,"
                + "greateGiftAnimalEnable integer,"
                + "giftVersion text,"
                + "giftViewSrc text,"
                + "giftName text,"
                + "unit text)");
    }

    private void createSearchHistoryTable(SQLiteDatabase database) {
        database.execSQL("create table search_history(_id integer primary key autoincrement,"
                + "searchInfo text not null,"
                + "searchTime text not null)");
    }

    private void createRoomHistoryAudioTable(SQLiteDatabase database) {
        // visitTime is declared with no type, so SQLite stores each value with whatever type it
        // has.
        database.execSQL("create table room_history_audio(_id integer primary key autoincrement,"
                + "userId text not null ,"
                + "roomId integer ,"
                + "roomName text,"
                + "roomIcon text,"
                + "visitTime not null)");
    }

    private void createRoomHistoryVideoTable(SQLiteDatabase database) {
        database.execSQL("create table room_history_video(_id integer primary key autoincrement,"
                + "userId text not null ,"
                + "roomId integer ,"
                + "roomName text,"
                + "roomIcon text,"
                + "visitTime not null)");
    }
    private void createRoomAllHistoryTable(SQLiteDatabase database) {
        // Same shape as the audio and video history tables plus a required roomType column.
        database.execSQL("create table room_all_history(_id integer primary key autoincrement,"
                + "userId text not null ,"
                + "roomId integer,"
                + "roomName text,"
                + "roomIcon text,"
                + "roomType integer not null,"
                + "visitTime timestamp not null)");
    }

    private void createCacheTable(SQLiteDatabase database) {
        // unique(uid, url) keeps one cached row per user and URL; a second insert for the same
        // pair is rejected.
        database.execSQL("create table cache(_id integer primary key autoincrement,"
                + "uid integer not null ,"
                + "url text not null,"
                + "data text not null,"
                + "time text not null,unique(uid,url))");
    }

    private void createAccountTable(SQLiteDatabase database) {
        // Every column besides _id is declared varchar(20); SQLite does not enforce that length.
        database.execSQL("create table account(_id integer primary key autoincrement, "
                + "guagua_id varchar(20), "
                + "password varchar(20), "
                + "guagua_name varchar(20), "
                + "authtoken varchar(20) , "
                + "meck varchar(20), "
                + "guagua_authtoken varchar(20), "
                + "province varchar(20), "
                + "face varchar(20), "
                + "updatetime varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(TAG, "onUpgrade");
        // Caches the upgrade handle so executeSql below runs against it, instead of opening
        // through getReadableDatabase() while the helper is still opening.
        database = db;
        // Only oldVersion 1 does anything: dropping gift_list discards its rows, and the table is
        // recreated with the same columns as in onCreate; any other old version leaves the schema
        // as it is.
        switch (oldVersion) {
            case 1:
                String dropSQL = "drop table gift_list";
                executeSql(dropSQL, new Object[0]);
                executeSql("create table gift_list(_id integer primary key autoincrement,"
                        + "giftId integer,"
                        + "base_good_id integer,"
                        + "typeId integer not null,"
                        + "typeName text,"
                        + "giftPrice float,"
                        + "exchangePrice float,"
                        + "giftDesc text,"
                        + "giftSrc text,"
                        + "greateGiftUrl text,"
                        + "greateGiftAnimalEnable integer,"
                        + "giftVersion text,"
                        + "giftViewSrc text,"
                        + "giftName text,"
                        + "unit text)", new Object[0]);
                break;

        }
    }

    private SQLiteDatabase getDatabase() {
        // Opens again when the cached handle is missing or has been closed, e.g. after close();
        // getReadableDatabase() normally returns the writable database that insert, update and
        // delete need.
        if (database == null || !database.isOpen()) {
            database = getReadableDatabase();
        }
        return database;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // Only the query call is serialised; the returned Cursor is read after the lock is
        // released.
        synchronized (lock) {
            Logger.i(TAG, "query table = " + table);
            return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    public Cursor queryWithoutLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        synchronized (lock) {
            Logger.i(TAG, "query table = " + table);
            return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (lock) {
            Logger.i(TAG, "update table = " + table);
            return getDatabase().update(table, values, whereClause, whereArgs);
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example on a unique-constraint
     * conflict.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        synchronized (lock) {
            Logger.i(TAG, "insert table = " + table);
            return getDatabase().insert(table, nullColumnHack, values);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        synchronized (lock) {
            Logger.i(TAG, "delete table = " + table + ", where = " + whereClause);
            return getDatabase().delete(table, whereClause, whereArgs);
        }
    }

    /**
     * Also used by onUpgrade; bindArgs is an empty array when the SQL has no placeholders.
     */
    public void executeSql(String sql, Object[] bindArgs) {
        synchronized (lock) {
            Logger.i(TAG, "execSQL sql = " + sql);
            getDatabase().execSQL(sql, bindArgs);
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        synchronized (lock) {
            if (database != null) {
                database.close();
            }
        }
    }

    public void clearTables() {
        // Empties the cache, search history and both notice tables, leaving account, gift and room
        // history rows; these deletes run outside the static lock.
        getDatabase().delete("cache", null, null);
        getDatabase().delete("search_history", null, null);
        getDatabase().delete("notice_type", null, null);
        getDatabase().delete("notice_cate", null, null);
    }
}
