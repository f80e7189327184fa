/*
 * Anchor summary whose JSON constructor reads uid, level, nickname and img, trimming the nickname
 * when present.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class RecommentAnchor extends BaseBean{

	public static final long serialVersionUID = 1L;

	public long uid;
	public int level;
	public String nickname;
	public String img;

	public RecommentAnchor(JSONObject json) {
		uid = getLong(json,"uid");
		level = getInt(json,"level");
		nickname = getString(json,"nickname");
		if(nickname != null)
			nickname = nickname.trim();
		img = getString(json,"img");
	}
	
	/**
	 * Leaves every field at its default for callers that fill it themselves.
	 */
	public RecommentAnchor() {
	}

}
