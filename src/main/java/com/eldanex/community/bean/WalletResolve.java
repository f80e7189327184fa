/*
 * Keeps the content as JSON text. exchange is fixed at construction and separates a peas exchange
 * answer from a plain balance one. String.valueOf gives "null" for a null object.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

/**
 * Answer to a balance request or a peas exchange: the wallet ({coins, peas}) as JSON text; its tag
 * names the screen that sent it.
 */
public class WalletResolve extends BaseBillingBean {

	public final boolean exchange;
	public String json;

	public WalletResolve(boolean exchange) {
		this.exchange = exchange;
	}

	@Override
	public void parse(JSONObject json) {
		this.json = String.valueOf(json);
	}
}
