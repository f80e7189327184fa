/*
 * Carries one follow flag, which parse reads from the key result. No target id is stored.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

public class FollowUserState extends BaseBean {

    public boolean isFollow;

    public FollowUserState() {

    }

    @Override
    public void parse(JSONObject json) {
        isFollow = getBoolean(json, "result");

    }

}
