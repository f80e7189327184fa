/*
 * Reads the anchor's "income" as an int, passing 0 as the fallback argument.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 *	主播收益
 */
public class UserIncome extends BaseBean {

	public int income;
	
	@Override
	public void parse(JSONObject obj) {
		income = getInt(obj, "income", 0);
	}

}
