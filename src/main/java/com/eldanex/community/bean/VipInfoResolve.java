/*
 * parse keeps the whole content as text; String.valueOf turns a null object into "null" rather
 * than null.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

/**
 * Answer to the older profile request: the profile (nickname, account, face, status) as JSON text;
 * its tag names the screen that sent it.
 */
public class VipInfoResolve extends BaseBean {

	public String json;

	@Override
	public void parse(JSONObject json) {
		this.json = String.valueOf(json);
	}
}
