/*
 * Parses uid and the web token. Every parse also writes the token to the application's "jufan"
 * preferences under "jufan_web_token", so the stored value follows the latest response.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.sdk.LiveSdkManager;

import org.json.JSONObject;

/**
 * webToken
 */
public class WebToken extends BaseBean {

	public long uid;
	public String webtoken;

	@Override
	public void parse(JSONObject obj) {
		uid = getLong(obj,"uid");
		webtoken = getString(obj,"webToken");
		PreferenceUtils.putString(LiveSdkManager.getInstance().getApplication(),"jufan","jufan_web_token",webtoken);
	}
}
