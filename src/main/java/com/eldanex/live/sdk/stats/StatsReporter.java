/*
 * Turns a JSON object's fields into a string map and records it with an event name and a numeric
 * value through StatsUtil, against the application from LiveSdkManager. onEvent puts an empty JSON
 * object in place of null fields before delegating to report. buildRoomJson builds a typical room
 * payload from RoomParams.
 */
package com.eldanex.live.sdk.stats;

import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.RoomParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reports a page event, with the fields of its JSON payload as parameters, to the analytics.
 */
public class StatsReporter {

    public void report(String event, int value, JSONObject fields, Object extra, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Copies every top-level key; optString renders numbers or nested objects as strings, so
        // params holds only strings.
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, fields.optString(key));
        }
        StatsUtil.recordEventValue(LiveSdkManager.getInstance().getApplication(), event, params, value);
    }

    /** An event with no payload fields. */
    public void onEvent(String event, int value, JSONObject fields, Object extra, Object extra2, int type) {
        report(event, value, fields != null ? fields : new JSONObject(), extra, type);
    }

    /** The room an event happened in: its id, the anchor's name and weight. */
    public JSONObject buildRoomJson(RoomParams roomParams) {
        JSONObject json = new JSONObject();
        // put throws only on a null key or a non-finite number, and neither can occur with these
        // fixed keys and string values; a failure would just log and return the partly filled
        // object.
        try {
            // The room id is stored under the key anchorId, as a string.
            json.put("anchorId", String.valueOf(roomParams.roomId));
            // A null anchorName leaves nickName out of the object, since put with a null value
            // removes the key.
            json.put("nickName", roomParams.anchorName);
            json.put("weight", String.valueOf(roomParams.weight));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
