/*
 * Response bean keyed by tid, which the constructor sets. parse runs the base parse and then reads
 * the integer rs from "rs".
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class StrangerResolve extends BaseBean {

	public int rs;
	public long tid;
	/**
	 * Named states with values 0, 1 and 2.
	 */
	public static final int STATE_NORMAL = 0x0000;
	public static final int STATE_BLACK = 0x0001;
	public static final int STATE_IN_BLACK = 0x0002;
	
	public StrangerResolve(long tid){
		this.tid = tid;
	}
	
	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		rs = getInt(json, "rs");
	}
}
