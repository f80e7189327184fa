/*
 * BaseBean subclass that adds no fields; parse just hands the JSON to BaseBean.
 */
package com.eldanex.guagua.bean;

import com.eldanex.community.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceToken extends BaseBean {

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
	}

}
