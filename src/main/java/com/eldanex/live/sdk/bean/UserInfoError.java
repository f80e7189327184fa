/*
 * Adds no fields; parse only forwards to super.parse, so it differs from BaseBean by class alone.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoError extends BaseBean {
    public UserInfoError() {
        super();
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);
    }

}
