/*
 * Keeps the current user's visited audio rooms in the room_history_audio table, with at most 20
 * rows per user. save updates the row for a room already visited, inserts a new row while the user
 * has fewer than 20, and otherwise overwrites the row with the oldest visitTime. getAll(table)
 * reads the current user's rows newest first and also serves the video history store. delete and
 * clearAll remove rows of the current user only.
 */
package com.eldanex.guagua.history;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.bean.RoomHistory;
import com.eldanex.live.lib.db.DBHelper;

public class AudioRoomHistoryStore {
    /**
     * Returns false for null input or when any database call throws; the user id is read from the
     * session at each step.
     */
    public static boolean save(RoomHistory room) {
        if (room == null)
            return false;
        Cursor cursor = null;
        try {
            DBHelper db = LiveApplication.getInstance2().getAppComponent();
            ContentValues values = new ContentValues();
            values.put("roomIcon", room.getRoomIcon());
            values.put("userId", Long.valueOf(UserSession.getUserId()));
            values.put("roomName", room.getRoomName());
            values.put("visitTime", room.getVisitTime());
            // A row for this room and user means a revisit, and its icon, name and time are
            // updated in place.
            cursor = db.queryWithoutLimit("room_history_audio", null, "roomId = " + room.getRoomId() + " and userId = " + UserSession.getUserId(), null, null, null, null);
            if (cursor.moveToFirst())
                db.update("room_history_audio", values, "roomId = ? and userId = ? ", new String[]{String.valueOf(room.getRoomId()), UserSession.getUserId() + ""});
            else {
                // roomId is added only for new rows, since the update above already matches on it.
                values.put("roomId", room.getRoomId());
                cursor.close();
                // Counts the user's rows to decide between inserting and replacing.
                cursor = db.queryWithoutLimit("room_history_audio", new String[]{" count(*)"}, "userId = " + UserSession.getUserId(), null, null, null, null);
                int count = 0;
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
                cursor.close();
                // With 20 rows, e.g. after visiting rooms A through T, a new room U overwrites the
                // row with the smallest visitTime, so the count stays at 20.
                if (count >= 20) {
                    // Fetches only the _id of this user's oldest row.
                    cursor = db.query("room_history_audio", new String[]{"_id"}, "userId = " + UserSession.getUserId(), null, null, null, "visitTime asc", "1");
                    if (cursor.moveToFirst())
                        db.update("room_history_audio", values, "_id = ".concat(String.valueOf(cursor.getInt(0))) + " and userId = " + UserSession.getUserId(), null);
                }
                else
                    db.insert("room_history_audio", null, values);
            }
        } catch (Exception e) {
            return false;
        } finally {
            // Closes whichever cursor is open last; earlier ones are closed before the variable is
            // reassigned.
            if (cursor != null)
                cursor.close();
        }
        return true;
    }

    public static ArrayList<RoomHistory> getAll() {
        return getAll("room_history_audio");
    }

    /** The current user's visited rooms in the history table, most recent first. */
    static ArrayList<RoomHistory> getAll(String table) {
        ArrayList<RoomHistory> list = new ArrayList<RoomHistory>();
        // Columns are read by name, so the table must have roomId, roomName, roomIcon and
        // visitTime.
        Cursor cursor = LiveApplication.getInstance2().getAppComponent().queryWithoutLimit(table, null, "userId = ?", new String[]{UserSession.getUserId() + ""}, null, null, "visitTime desc");
        try {
            while (cursor.moveToNext()) {
                RoomHistory room = new RoomHistory();
                room.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
                room.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));
                room.setRoomIcon(cursor.getString(cursor.getColumnIndex("roomIcon")));
                room.setVisitTime(cursor.getString(cursor.getColumnIndex("visitTime")));
                list.add(room);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    public static void delete(RoomHistory room) {
        // Removes only this room's row for the current user.
        LiveApplication.getInstance2().getAppComponent().delete("room_history_audio", "roomId = ? and userId = ?", new String[]{room.getRoomId(), UserSession.getUserId() + ""});
    }

    public static void clearAll() {
        LiveApplication.getInstance2().getAppComponent().delete("room_history_audio", "userId = ?", new String[]{UserSession.getUserId() + ""});
    }
}
