/*
 * Reads state and room_id with org.json's strict getters, so a missing or mistyped field throws
 * JSONException out of parse.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionStateBean extends com.eldanex.live.lib.net.http.BaseBean {
    public int state;
    public String room_id;

    @Override
    public void parse(JSONObject object) throws JSONException {
        state = object.getInt("state");
        room_id = object.getString("room_id");
    }
}
