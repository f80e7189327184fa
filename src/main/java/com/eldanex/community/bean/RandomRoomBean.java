/*
 * Reads a user id, new-user flag, room id and registration time from JSON.
 */
package com.eldanex.community.bean;

import android.util.Log;

import org.json.JSONObject;

public class RandomRoomBean extends BaseBean {

	public long userID;
	public int m_byIsNewUser;// 是否是新用户 0新用户 1老用户
	public long m_lRoomID;
	public long m_i64RegTime;

	@Override
	public void parse(JSONObject jobj) {
		// Logs the whole object before parsing, so a null jobj throws NullPointerException here.
		Log.i("debug1234","_________________" +jobj.toString());
		userID = this.getLong(jobj, "userID");
		m_byIsNewUser = this.getInt(jobj, "m_byIsNewUser");
		m_lRoomID = this.getLong(jobj, "m_lRoomID");
		m_i64RegTime = this.getLong(jobj, "m_i64RegTime");

	}

	

}
