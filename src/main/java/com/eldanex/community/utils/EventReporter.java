/*
 * Posts one user-behaviour record per call, as a string map, through UserBehaviorReporter.
 * anchorToJson builds the data object that callers pass for events about an anchor.
 */
package com.eldanex.community.utils;

import com.eldanex.live.sdk.api.UserBehaviorReporter;

import com.eldanex.community.bean.HomeAnchor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports a user action (event name and count) to the user-behaviour endpoint. */
public class EventReporter {

    public void report(String event, int count, Object data, Object extra, Object extra2, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event", event);
        params.put("count", String.valueOf(count));
        params.put("type", String.valueOf(type));
        // data is sent as its toString, so a JSONObject from anchorToJson goes as JSON text, and
        // null data leaves the key out. count and type go as decimal strings.
        if (data != null) params.put("data", data.toString());
        new UserBehaviorReporter().postEmbedding(params);
    }

    public void report(String event, int count, Object data, Object extra, int type) {
        report(event, count, data, extra, null, type);
    }

    /** The anchor an event is about, as its data. */
    public JSONObject anchorToJson(HomeAnchor anchor) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", anchor.uid);
        json.put("roomId", anchor.roomId);
        json.put("name", anchor.userName);
        return json;
    }
}
