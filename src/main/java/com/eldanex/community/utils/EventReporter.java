package com.eldanex.community.utils;

import com.eldanex.live.sdk.api.UserBehaviorReporter;

import java.util.HashMap;

/** Reports a user action (event name and count) to the user-behaviour endpoint. */
public class EventReporter {

    public void report(String event, int count, Object data, Object extra, Object extra2, int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event", event);
        params.put("count", String.valueOf(count));
        params.put("type", String.valueOf(type));
        if (data != null) params.put("data", data.toString());
        new UserBehaviorReporter().postEmbedding(params);
    }
}
