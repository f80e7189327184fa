/*
 * Holds one generated title, which parse reads as a string from the response's "data" field.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 随机生成标题
 */
public class RandomTitleBean extends BaseBean {
	public String title;

	@Override
	public void parse(JSONObject obj) {
		title = getString(obj, "data");
	}
}
