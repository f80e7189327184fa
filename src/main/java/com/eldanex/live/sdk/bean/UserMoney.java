/*
 * Reads coins and peas as strings after the base parse. Each parse also pushes coins into the
 * LiveSdkManager singleton.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.sdk.LiveSdkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	用户財富
 */
public class UserMoney extends BaseBean {

	private String coins;
	private String peas;
	@Override
	public void parse(JSONObject obj) throws JSONException {
		super.parse(obj);
		coins = getString(obj,"coins");
		peas  = getString(obj,"peas");
		LiveSdkManager.getInstance().setCoin(coins);
	}
	public String getCoins() {
		return coins;
	}
	/**
	 * Changes only this bean, and unlike parse it does not update the manager's coin value.
	 */
	public void setCoins(String coins) {
		this.coins = coins;
	}
	public String getPeas() {
		return peas;
	}
	public void setPeas(String peas) {
		this.peas = peas;
	}
	
	
}
