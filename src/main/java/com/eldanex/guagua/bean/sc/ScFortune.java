/*
 * Parses a coin balance, kept as the string read from the coins key.
 */
package com.eldanex.guagua.bean.sc;

import com.eldanex.community.bean.BaseBean;

import org.json.JSONObject;

public class ScFortune extends BaseBean {

	public String coins;

	@Override
	public void parse(final JSONObject json) {
		coins = getString(json, "coins");
	}
}
