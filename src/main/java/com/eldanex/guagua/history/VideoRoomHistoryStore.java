/*
 * Keeps the current user's visited video rooms in room_history_video, following the same rules as
 * the audio store. Each user has at most 20 rows, revisits are updated in place, and once the
 * limit is reached the oldest row by visitTime is overwritten. Reading reuses
 * AudioRoomHistoryStore.getAll with this table's name.
 */
package com.eldanex.guagua.history;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.bean.RoomHistory;
import com.eldanex.live.lib.db.DBHelper;

public class VideoRoomHistoryStore {
    /**
     * False for null input or any database exception, true otherwise.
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
            // An existing row for this room and user is updated with the new icon, name and time.
            cursor = db.queryWithoutLimit("room_history_video", null, "roomId = " + room.getRoomId() + " and userId = " + UserSession.getUserId(), null, null, null, null);
            if (cursor.moveToFirst())
                db.update("room_history_video", values, "roomId = ? and userId = ? ", new String[]{String.valueOf(room.getRoomId()), UserSession.getUserId() + ""});
            else {
                values.put("roomId", room.getRoomId());
                cursor.close();
                // Below 20 rows the visit is inserted with its roomId. At 20 or more, the oldest
                // row's _id is looked up and that row is overwritten.
                cursor = db.queryWithoutLimit("room_history_video", new String[]{" count(*)"}, "userId = " + UserSession.getUserId(), null, null, null, null);
                int count = 0;
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
                cursor.close();
                if (count >= 20) {
                    cursor = db.query("room_history_video", new String[]{"_id"}, "userId = " + UserSession.getUserId(), null, null, null, "visitTime asc", "1");
                    if (cursor.moveToFirst())
                        db.update("room_history_video", values, "_id = ".concat(String.valueOf(cursor.getInt(0))) + " and userId = " + UserSession.getUserId(), null);
                }
                else
                    db.insert("room_history_video", null, values);
            }
        } catch (Exception e) {
            return false;
        } finally {
            // The last open cursor is closed here on every path.
            if (cursor != null)
                cursor.close();
        }
        return true;
    }

    /** The current user's visited rooms, most recent first. */
    public static ArrayList<RoomHistory> getAll() {
        return AudioRoomHistoryStore.getAll("room_history_video");
    }

    public static void delete(RoomHistory room) {
        // Deletes only the current user's row for this room.
        LiveApplication.getInstance2().getAppComponent().delete("room_history_video", "roomId = ? and userId = ?", new String[]{room.getRoomId(), UserSession.getUserId() + ""});
    }

    public static void clearAll() {
        // Clears the current user's video history and leaves other users' rows in place.
        LiveApplication.getInstance2().getAppComponent().delete("room_history_video", "userId = ?", new String[]{UserSession.getUserId() + ""});
    }
}
