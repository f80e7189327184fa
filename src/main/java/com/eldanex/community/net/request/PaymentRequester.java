/*
 * Builds the billing POSTs for the wallet, coin orders and agent checks. Each request gets a new
 * answer object stamped with the screen's tag, and the inherited post delivers that object.
 * Balance and pea exchange share sendWallet, which tells them apart only by whether a count is
 * passed.
 */
package com.eldanex.community.net.request;

import com.eldanex.community.bean.BaseBillingBean;
import com.eldanex.community.bean.WalletResolve;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.net.http.MergedParamsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment requests of the older recharge screens; the tag names the calling screen.
 */
public class PaymentRequester extends MergedParamsRequest {

	private final String tag;

	public PaymentRequester(String tag) {
		this.tag = tag;
	}

	/** The wallet (coins, peas); answered by a WalletResolve. */
	public void requestBalance() {
		sendWallet("http://billing.example/pay/balance.do", null);
	}

	/** Exchanges the given count of peas for coins; answered by a WalletResolve with exchange set. */
	public void exchangePeas(String count) {
		sendWallet("http://billing.example/pay/exchangepeas.do", count);
	}

	/** Orders coins for the given pay type (1 Alipay quick, 46 UnionPay); answered by an OrderResult. */
	public void requestOrder(String coin, String userId, String payType, String type, String goodsId,
			String roomId, String broadId, String agentId) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the wallet calls, this one takes the user id from the caller's argument rather
		// than the session; the token still comes from the current session.
		params.put("web_token", UserSession.getCurrentUser().webToken);
		params.put("user_id", userId);
		params.put("coin", coin);
		params.put("pay_type", payType);
		// An optional field that is null is left out of the map, so the server receives only the
		// keys the caller supplied.
		if (type != null) params.put("type", type);
		if (goodsId != null) params.put("goods_id", goodsId);
		if (roomId != null) params.put("roomid", roomId);
		if (broadId != null) params.put("broadid", broadId);
		if (agentId != null) params.put("agent_id", agentId);
		OrderResult result = new OrderResult();
		result.setTag(tag);
		post("http://billing.example/pay/order.do", params, null, result);
	}

	/** Checks an agent number; answered by an AgentResult. */
	public void verifyAgent(String agentId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("agent_id", agentId);
		AgentResult result = new AgentResult();
		result.setTag(tag);
		post("http://billing.example/pay/agent.do", params, null, result);
	}

	/** Answer to an order (nothing to read). */
	public static class OrderResult extends BaseBillingBean {
		@Override
		public void parse(org.json.JSONObject json) {
		}
	}

	/** Answer to an agent check (nothing to read). */
	public static class AgentResult extends BaseBillingBean {
		@Override
		public void parse(org.json.JSONObject json) {
		}
	}

	/**
	 * A non-null count adds the "count" key and sets the WalletResolve flag to true. Example:
	 * exchangePeas("10") sends count=10 with the flag set, while requestBalance() sends neither
	 * and leaves the flag false.
	 */
	private void sendWallet(String url, String count) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("web_token", UserSession.getCurrentUser().webToken);
		params.put("user_id", UserSession.getUserId() + "");
		if (count != null) params.put("count", count);
		WalletResolve resolve = new WalletResolve(count != null);
		resolve.setTag(tag);
		post(url, params, null, resolve);
	}
}
