/*
 * Parses one JSON object into public int fields in the constructor. Every field is read with
 * optInt, so a value that cannot be read as a number gives 0 instead of throwing, and a numeric
 * string is coerced.
 */
package com.eldanex.community.model;

import org.json.JSONObject;

/**
 * A member's identity status (the "status" object of a profile): VIP and SVIP levels, star type and
 * level, and the new-model, guard, manager-tag and ordinary-manager marks; a missing key reads 0.
 */
public class MemberStatus {

	public int vipLevel;
	public int svipLevel;
	public int starType;
	public int starLevel;
	public int newModel;
	public int shou;
	public int managerTag;
	public int ordinaryManager;
	/** RechargeIdentityView's marks: member level, riding type and star, crown, title, VIP, rich-rank and wealth-god. */
	public int memberLevel, ridingType, ridingStar, crownLevel, titleFlag, vipLevelFlag, richRankFlag, wealthGodFlag;

	/**
	 * The json argument must not be null, or a NullPointerException follows. Example:
	 * {"vipLevel":"3","starType":true} yields vipLevel 3 and starType 0.
	 */
	public MemberStatus(JSONObject json) {
		vipLevel = json.optInt("vipLevel");
		svipLevel = json.optInt("svipLevel");
		starType = json.optInt("starType");
		starLevel = json.optInt("starLevel");
		newModel = json.optInt("newModel");
		shou = json.optInt("shou");
		managerTag = json.optInt("managerTag");
		ordinaryManager = json.optInt("ordinaryManager");
		memberLevel = json.optInt("memberLevel");
		ridingType = json.optInt("ridingType");
		ridingStar = json.optInt("ridingStar");
		crownLevel = json.optInt("crownLevel");
		titleFlag = json.optInt("titleFlag");
		vipLevelFlag = json.optInt("vipLevelFlag");
		richRankFlag = json.optInt("richRankFlag");
		wealthGodFlag = json.optInt("wealthGodFlag");
	}
}
