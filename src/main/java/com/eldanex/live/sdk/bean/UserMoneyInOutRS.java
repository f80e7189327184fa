/*
 * Keyed by uid from the constructor. parse maps JSON "in" to total_bean and "out" to total_money,
 * so the field names differ from the keys.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/** 是否有资金注资*/
public class UserMoneyInOutRS extends BaseBean {

	public long uid;
	/** 充值的票/币*/
	public int total_bean;
	/** 提现的票/币*/
	public int total_money;
	public UserMoneyInOutRS(long uid){
		this.uid = uid;
	}

	@Override
	public void parse(JSONObject obj) throws JSONException {
		super.parse(obj);
		total_bean = getInt(obj,"in");
		total_money = getInt(obj,"out");
	}

}
