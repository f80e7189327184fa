package com.eldanex.community.net.request;

import com.eldanex.community.request.HomeRequest;

/**
 * Profile requests of the older screens; a nickname change is the profile save of HomeRequest
 * (answered by a ModifyUserInfo event).
 */
public class VipInfoRequester extends HomeRequest {

	/** The tag names the calling screen; the profile save's answer carries none. */
	public VipInfoRequester(String tag) {
	}

	public void modifyNickname(String nickname) {
		saveUserInfo(nickname, null, null, null);
	}
}
