/*
 * Stores a per-user flag in the "guagua" preferences, keyed by the user id followed by
 * "playtaskread".
 */
package com.eldanex.community.user;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.util.PrefsUtil;

/**
 * Per-user flag of the voice room: whether the user has opened the play-task entry, which hides its hint.
 */
public class UserManager {

	public static boolean isPlayTaskRead() {
		// Only a stored 1 counts as read; for example, user 42 is read when "42playtaskread" holds
		// 1.
		return PrefsUtil.getIntPref(LiveApplication.getInstance2(), "guagua", UserSession.getUserId() + "playtaskread") == 1;
	}

	public static void setPlayTaskRead() {
		PrefsUtil.putIntPref(LiveApplication.getInstance2(), "guagua", UserSession.getUserId() + "playtaskread", 1);
	}
}
