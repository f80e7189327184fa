/*
 * Response model for a ban operation whose parse only delegates to BaseBean. The two constants
 * tell apart banning an account (0) from banning a device (1).
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BanClientOperation extends BaseBean {

    public static final int BAN_ACCOUNT = 0; // 封帐号
    public static final int BAN_CLIENT = 1; // 封设备

    public BanClientOperation() {
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);
    }


}
