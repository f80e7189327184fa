/*
 * Builds a record of money added to a red packet from a JSON response through the BaseBean
 * getters. Two status values come from the top level, and every other field comes from the nested
 * "add" object. The no-argument constructor leaves all fields at their defaults for manual
 * filling.
 */
package com.eldanex.live.sdk.room.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 为中奖红包补充的钱
 *
 */
public class SRPAddMoney extends BaseBean {

	public int id;
	public int srpID;	// 红包id
	public int roomID;	// 房间Id
	public int anchorID;	// 会长Id
	public int userID;	// 用户Id
	public int inMoney;	// 补充的金额
	public long createTime;	// 创建时间
	public String nickname;	// 用户昵称
	public String anchorNickname;	// 会长昵称
	public String roomName;	// 房间名称
	public boolean isOpen;	// 是否已领
	public int nowMoney;	// 当前金额

	public SRPAddMoney() {
		
	}
	
	public SRPAddMoney(JSONObject json) {
		isOpen = getBoolean(json, "isOpen");
		nowMoney = getInt(json, "nowMoney");
        // From this line on, json refers to the nested "add" object, so isOpen and nowMoney must
        // be read before it or they would be looked up in the wrong object.
        json = getJSONObject(json, "add");
        id = getInt(json, "id");
        srpID = getInt(json, "rpid");
        roomID = getInt(json, "rid");
        anchorID = getInt(json, "aid");
        userID = getInt(json, "uid");
        inMoney = getInt(json, "inMoney");
        createTime = getLong(json, "createTime");
		// Reads the same "id" key from the same object as above, so the stored value does not
		// change.
		id = getInt(json, "id");
		nickname = getString(json, "nickname");
		anchorNickname = getString(json, "anchorNickname");
		roomName = getString(json, "roomName");
	}

	@Override
	public String toString() {
		return "SRPAddMoney [id=" + id + ", srpID=" + srpID + ", roomID=" + roomID + ", anchorID=" + anchorID
				+ ", userID=" + userID + ", inMoney=" + inMoney + ", createTime=" + createTime + ", nickname="
				+ nickname + ", anchorNickname=" + anchorNickname + ", roomName=" + roomName + ", isOpen=" + isOpen
				+ ", nowMoney=" + nowMoney + "]";
	}
}
