/*
 * Keeps the unsuspend reply; unlike the suspend beans, its data is a long user id.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of cgi/ktv/unsuspend; data is the unsuspended user's id. parse keeps the raw JSON for Gson.
 */
public class UnsuspendBean extends BaseBean {
    JSONObject contentJson;
    private long data;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public long getData() {
        return data;
    }
}
