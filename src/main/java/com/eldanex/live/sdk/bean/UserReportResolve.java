/*
 * Response bean whose parse only delegates to the base parse and keeps no fields of its own.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	用户举报返回结果
 */
public class UserReportResolve extends BaseBean {

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
	}
}
