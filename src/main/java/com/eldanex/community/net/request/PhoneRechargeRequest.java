/*
 * Posts a phone-card recharge made of the session token, the user id, the four card fields, and
 * the room, broadcast and agent ids when they are given. A new answer object is created and tagged
 * for every call.
 */
package com.eldanex.community.net.request;

import com.eldanex.community.bean.PhoneRechargeResolve;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.net.http.MergedParamsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值卡充值: sends a phone card (channel, face value, serial, PIN) to the billing server; the answer is
 * posted as a PhoneRechargeResolve carrying the sender's tag.
 */
public class PhoneRechargeRequest extends MergedParamsRequest {

	private final String tag;

	public PhoneRechargeRequest(String tag) {
		this.tag = tag;
	}

	public void sendRecharge(String channelId, String payValue, String cardNo, String cardPwd, String p5, String p6,
			String roomId, String broadId, String agentId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("web_token", UserSession.getCurrentUser().webToken);
		params.put("user_id", UserSession.getUserId() + "");
		params.put("channel_id", channelId);
		params.put("pay_value", payValue);
		params.put("card_no", cardNo);
		params.put("card_pwd", cardPwd);
		// The three location ids are optional, and a null one leaves its key out. The four card
		// fields are always put, whether or not they are null.
		if (roomId != null) params.put("roomid", roomId);
		if (broadId != null) params.put("broadid", broadId);
		if (agentId != null) params.put("agent_id", agentId);
		PhoneRechargeResolve resolve = new PhoneRechargeResolve();
		resolve.setTag(tag);
		post("http://billing.example/pay/phonecard.do", params, null, resolve);
	}
}
