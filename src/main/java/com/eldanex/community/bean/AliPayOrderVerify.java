/*
 * Result bean with no fields; its parse leaves the JSON object unread.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

/**
 * 交易结果返回值
 * 
 */
public class AliPayOrderVerify extends BaseBean {

	@Override
	public void parse(JSONObject obj) {
	}

}
