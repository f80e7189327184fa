/*
 * Sends GETs with the session web token. The lottery calls share sweep(), which appends the path
 * to the sweep base URL and stamps the caller's tag on whatever answer object it receives. Info,
 * points and draw each pass a different pair of SweepResolve booleans, and the prize list passes
 * its own PrizeListResolve.
 */
package com.eldanex.community.net.request;

import com.eldanex.community.bean.BaseBean;
import com.eldanex.community.bean.PrizeListResolve;
import com.eldanex.community.bean.SweepResolve;
import com.eldanex.community.bean.VipInfoResolve;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile requests of the older screens; a nickname change is the profile save of HomeRequest
 * (answered by a ModifyUserInfo event).
 */
public class VipInfoRequester extends HomeRequest {

	private final String tag;

	/** The tag names the calling screen; the profile save's answer carries none. */
	public VipInfoRequester(String tag) {
		this.tag = tag;
	}

	/** The logged-in user's profile with its identity status; answered by a VipInfoResolve. */
	public void requestUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("webToken", UserSession.getCurrentUser().webToken);
		VipInfoResolve resolve = new VipInfoResolve();
		resolve.setTag(tag);
		get("http://api.example/cgi/user/vipInfo", params, null, resolve);
	}

	/** The lottery state (points, prizes won, rule page); answered by a SweepResolve. */
	public void requestSweepInfo() {
		sweep("info", new SweepResolve(false, false));
	}

	/** The user's points only; answered by a SweepResolve. */
	public void requestPoints() {
		sweep("points", new SweepResolve(false, true));
	}

	/** One draw, which costs points; answered by a SweepResolve with the prize's index. */
	public void requestDraw() {
		sweep("draw", new SweepResolve(true, false));
	}

	/** Everyone's and the user's own prizes; answered by a PrizeListResolve. */
	public void requestPrizeList() {
		sweep("prizes", new PrizeListResolve());
	}

	/**
	 * Takes any BaseBean, so the SweepResolves and the PrizeListResolve share one path. Each
	 * answer object gets the tag before the request goes out.
	 */
	private void sweep(String path, BaseBean resolve) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("webToken", UserSession.getCurrentUser().webToken);
		resolve.setTag(tag);
		get("http://api.example/cgi/sweep/" + path, params, null, resolve);
	}

	/**
	 * Only the nickname is supplied; the other three arguments to saveUserInfo are null.
	 */
	public void modifyNickname(String nickname) {
		saveUserInfo(nickname, null, null, null);
	}
}
