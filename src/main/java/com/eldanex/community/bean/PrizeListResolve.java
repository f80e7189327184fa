/*
 * Turns the "all" and "mine" arrays into PrizeTicket lists of nickname and prize, kept in array
 * order.
 */
package com.eldanex.community.bean;

import com.eldanex.community.model.PrizeTicket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Answer to the lottery's prize lists: everyone's wins and the user's own; its tag names the screen. */
public class PrizeListResolve extends BaseBean {

	/**
	 * Both stay null until parse runs.
	 */
	public List<PrizeTicket> all, mine;

	@Override
	public void parse(JSONObject json) {
		all = tickets(json.optJSONArray("all"));
		mine = tickets(json.optJSONArray("mine"));
	}

	/**
	 * A missing array gives an empty list rather than null, so both fields are non-null once parse
	 * returns.
	 */
	private static List<PrizeTicket> tickets(JSONArray array) {
		List<PrizeTicket> list = new ArrayList<PrizeTicket>();
		for (int i = 0; array != null && i < array.length(); i++) {
			PrizeTicket t = new PrizeTicket();
			t.nickname = array.optJSONObject(i).optString("nickname");
			t.prize = array.optJSONObject(i).optString("prize");
			list.add(t);
		}
		return list;
	}
}
