/*
 * Follow state toward the uid given at construction. parse reads isFollow from the key result.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

public class FollowState extends BaseBean {

    public long uid;

    public boolean isFollow;

    public FollowState(long uid) {
        this.uid = uid;
    }

    @Override
    public void parse(JSONObject json) {

        isFollow = getBoolean(json, "result");

    }
}
