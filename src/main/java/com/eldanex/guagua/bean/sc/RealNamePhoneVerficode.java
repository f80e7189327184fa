/*
 * A response bean with no fields of its own; parse only hands the JSON to BaseBean's parsing.
 */
package com.eldanex.guagua.bean.sc;

import com.eldanex.community.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNamePhoneVerficode extends BaseBean {

	public RealNamePhoneVerficode() {
	}

	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		super.parse(jsonObject);
	}
}
