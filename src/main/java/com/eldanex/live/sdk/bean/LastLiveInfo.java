/*
 * Holds last live session details for the uid given at construction. parse logs the JSON and, if
 * it is not null, reads hit, income and lastMicTime.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 判断用户今天是否有过上麦的model对象
 */

public class LastLiveInfo extends BaseBean {

    public long uid ;
    public String hit;
    public long income;
    public int lastMicTime;

    public LastLiveInfo(long uid) {
        super();
        this.uid = uid;

    }

    @Override
    public void parse(JSONObject json) {
        getJSONObject(json, "user");
        Logger.debug("LastLiveInfo","lastInfo="+json);
        // A null json leaves all three fields at their defaults: null, 0 and 0.
        if(json!= null) {

            hit = getString(json, "hit");
            income = getLong(json, "income");
            lastMicTime = getInt(json, "lastMicTime");
        }
    }
}
