/*
 * Carries a lottery answer. The two constructor flags record what was asked. parse fills the
 * shared SweepInfo with points, win count, the rule link and one Tip per key of "tips", and it
 * also sets the chosen prize index.
 */
package com.eldanex.community.bean;

import com.eldanex.community.model.SweepInfo;

import org.json.JSONObject;

/**
 * Answer to a lottery request: the user's lottery state (points only for a points request) and,
 * for a draw, the index of the prize the server chose; its tag names the screen that sent it.
 */
public class SweepResolve extends BaseBean {

	public final boolean draw;
	public final boolean pointsOnly;
	public SweepInfo info = new SweepInfo();
	/**
	 * -1 means no prize chosen; parse keeps -1 when "index" is absent, e.g. for a points request.
	 */
	public int index = -1;

	public SweepResolve(boolean draw, boolean pointsOnly) {
		this.draw = draw;
		this.pointsOnly = pointsOnly;
	}

	@Override
	public void parse(JSONObject json) {
		info.points = json.optInt("points");
		info.winCount = json.optInt("winCount");
		// The null default leaves a missing ruleUrl as null instead of "".
		info.ruleUrl = json.optString("ruleUrl", null);
		index = json.optInt("index", -1);
		JSONObject tips = json.optJSONObject("tips");
		if (tips == null) return;
		// Each key of "tips" becomes a code in info.tips; a key already there from an earlier
		// parse is replaced.
		for (java.util.Iterator<String> it = tips.keys(); it.hasNext();) {
			String code = it.next();
			SweepInfo.Tip tip = new SweepInfo.Tip();
			tip.content = tips.optJSONObject(code).optString("content");
			info.tips.put(code, tip);
		}
	}
}
