package com.eldanex.live.sdk.stats;

import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.sdk.LiveSdkManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reports a page event, with the fields of its JSON payload as parameters, to the analytics.
 */
public class StatsReporter {

    public void report(String event, int value, JSONObject fields, Object extra, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, fields.optString(key));
        }
        StatsUtil.recordEventValue(LiveSdkManager.getInstance().getApplication(), event, params, value);
    }
}
