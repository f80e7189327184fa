/*
 * Reads the "coins" and "peas" strings and, on every parse, passes coins to the LiveSdkManager
 * instance, so parsing also updates that shared value.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.sdk.LiveSdkManager;

import org.json.JSONObject;

/**
 * 用户或者主播的余额信息
 *
 */
public class UserBalance extends BaseBean {
    /**钻石*/
    public String coins;
    /**金币*/
    public String peas;

    public UserBalance() {
        super();
    }

    @Override
    public void parse(JSONObject json) {
        coins = getString(json, "coins");
        peas = getString(json, "peas");
        LiveSdkManager.getInstance().setCoin(coins);
    }

}
