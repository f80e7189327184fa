/*
 * Holds the answer on whether the user may go live. parse reads the mic key, an expiry value, the
 * canLive flag and a message through BaseBean's typed getters, without calling super.parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

public class CanLiveResolve extends BaseBean {

    public String micKey;
    public long expire;
    public boolean canLive;
    public String msg;

    public CanLiveResolve() {
        super();
    }

    @Override
    public void parse(JSONObject json) {
        micKey = getString(json, "micKey");
        expire = getLong(json, "expire");
        canLive = getBoolean(json, "canLive");
        msg = getString(json, "msg");
    }

}
