/*
 * Empty message bean: parse overrides the base one and reads nothing from the JSON.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 发送消息数据
 */
public class SendMSG extends BaseBean {

	public SendMSG() {
	}

	@Override
	public void parse(JSONObject obj) {
	}
}
