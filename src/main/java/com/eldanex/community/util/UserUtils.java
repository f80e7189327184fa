/*
 * Caches a UserInfo built from the current UserSession user and lets profile answers and nickname
 * edits change it. The cache lasts only while its account equals the session's id.
 */
package com.eldanex.community.util;

import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.model.UserInfo;
import com.eldanex.community.storage.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older screens' view of the logged-in user, taken from UserSession and updated by their
 * profile answers.
 */
public final class UserUtils {

	private static UserInfo userInfo;

	private UserUtils() {
	}

	public static UserInfo getUserInfo() {
		LiveUserInfo user = UserSession.getCurrentUser();
		String account = String.valueOf(user.guagua_id);
		// Rebuilds when nothing is cached or the session now holds another user, e.g. the session
		// id is 42 while the cache holds "17". Values written by saveUserInfo are lost on a
		// rebuild.
		if (userInfo == null || !account.equals(userInfo.account)) {
			userInfo = new UserInfo();
			userInfo.account = account;
			userInfo.nickname = user.guagua_name;
			userInfo.face = user.headImgMid;
			userInfo.coins = user.coin;
		}
		return userInfo;
	}

	/** Takes the nickname and account of a profile answer. */
	public static void saveUserInfo(String json) {
		try {
			JSONObject j = new JSONObject(json);
			UserInfo info = getUserInfo();
			info.nickname = j.optString("nickname", info.nickname);
			// If the answer's account differs from the session id, the next getUserInfo call no
			// longer matches and rebuilds from the session.
			info.account = j.optString("account", info.account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getUserId() {
		return getUserInfo().account;
	}

	public static boolean isLogin() {
		return UserSession.isLoggedIn();
	}

	public static String getNickname() {
		return getUserInfo().nickname;
	}

	public static void setNickname(String nickname) {
		getUserInfo().nickname = nickname;
		// Also writes the name into the session's user, so a later rebuild keeps it.
		UserSession.getCurrentUser().guagua_name = nickname;
	}
}
