/*
 * Response bean that adds no fields to BaseBean's own parsing.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AQAddMoneyBean extends BaseBean {

	@Override
	public void parse(JSONObject jobj) throws JSONException {
		super.parse(jobj);
	}

}
