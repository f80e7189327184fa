/*
 * Reads one user's id, balance, life count, weekly rank and new-user flag from a JSON object
 * through the base bean's typed getters.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class AQUserListBean extends com.eldanex.live.lib.net.http.BaseBean{

	public long user_id;
	public long balance;
	public int lifeCount;
	public int week_rank;
	public boolean new_user;
	
	/**
	 * Does not call super.parse; only the five keys below are read, and missing keys get whatever
	 * the base getters return.
	 */
	@Override
	public void parse(JSONObject jobj) {
		user_id = this.getLong(jobj, "user_id");
		balance = this.getLong(jobj,"balance");
		lifeCount = this.getInt(jobj,"lifeCount");
		week_rank = this.getInt(jobj,"week_rank");
		new_user = this.getBoolean(jobj,"new_user");
	}

	@Override
	public String toString() {
		return "AQUserListBean{" +
				"user_id=" + user_id +
				", balance=" + balance +
				", lifeCount=" + lifeCount +
				", week_rank=" + week_rank +
				", new_user=" + new_user +
				'}';
	}
}
