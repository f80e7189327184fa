/*
 * Parses a room-suspend reply: base fields first, then the handled report's id from "data".
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of cgi/ktv/suspendRoom; data is the id of the handled report.
 */
public class CloseRoomBean extends BaseBean {
    public int data;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        // Reads "data" from the same object the base fields came from, so it is a top-level key of
        // the reply.
        data = getInt(obj, "data");
    }
}
