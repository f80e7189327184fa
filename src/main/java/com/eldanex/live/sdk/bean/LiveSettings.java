/*
 * Streaming settings. parse takes the upload URL from the key video.up and the initial, maximum
 * and minimum video bitrates from their dotted keys. liveURL starts as an empty string rather than
 * null.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 			"video.bitrate.init":240000,
 			"video.bitrate.max":320000,
 			"video.bitrate.min":80000,
 *
 */
public class LiveSettings extends BaseBean {

    public LiveSettings() {
        super();
    }

    public String liveURL = "";
    public int videoBitrateInit;
    public int videoBitrateMax;
    public int videoBitrateMin;

    @Override
    public void parse(JSONObject json) {
        liveURL = getString(json,"video.up");
        videoBitrateInit = getInt(json,"video.bitrate.init");
        videoBitrateMax = getInt(json,"video.bitrate.max");
        videoBitrateMin = getInt(json,"video.bitrate.min");
    }


}
