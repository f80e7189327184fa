/*
 * Reads the order info text and the order number from a JSON object into two public string fields.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class AliPayOrder extends BaseBean {
	public String orderInfo;
	
	public String order_no;

	@Override
	public void parse(JSONObject obj) {
		orderInfo = getString(obj, "orderInfo");
		order_no = getString(obj, "order_no");
	}
	
	
}
