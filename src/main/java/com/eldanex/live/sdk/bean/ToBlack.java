/*
 * Reply bean that runs the base parse and then reads uid and tid as longs, isBye as a boolean and
 * msg as a string, each from the key of the same name.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/** 直播间私聊拉黑回复*/
public class ToBlack extends BaseBean {

	public long uid;
	public long tid;
	public boolean isBye;
	public String msg;
	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		uid = getLong(json, "uid");
		tid = getLong(json, "tid");
		isBye = getBoolean(json, "isBye");
		msg = getString(json, "msg");
	}
}
