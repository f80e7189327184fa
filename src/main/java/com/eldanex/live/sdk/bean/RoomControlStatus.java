/*
 * Response bean that runs the base parse and then copies the integer "result" field into result.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomControlStatus extends BaseBean {

	public int result;
	
	@Override
	public void parse(JSONObject obj) throws JSONException {
		super.parse(obj);
		result = getInt(obj, "result");
	}
}
