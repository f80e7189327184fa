/*
 * Tracks follow state for a comma-separated list of uids, one UserIsAttention per uid, in input
 * order.
 */
package com.eldanex.community.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FollowUsersState extends com.eldanex.live.lib.net.http.BaseBean {

	public List<UserIsAttention> mList;

	public FollowUsersState(String uids) {
		mList = new ArrayList<UserIsAttention>();
		// For example, "12,34" creates two entries with uids "12" and "34".
		String[] code = uids.split(",");
		for (int i = 0; i < code.length; i++) {
			UserIsAttention attention = new UserIsAttention();
			attention.setUid(code[i]);
			mList.add(attention);
		}
	}

	@Override
	public void parse(JSONObject jobj) {
		super.parse(jobj);
		if (jobj != null) {
			// Each uid is looked up as a key in the "data" object, so the response must use the
			// uid strings as keys.
			JSONObject object = getJSONObject(jobj, "data");
			for (int i = 0; i < mList.size(); i++) {
				UserIsAttention info = mList.get(i);
				info.setAttention(getBoolean(object, info.getUid()));
				// Stores the same object back at its index.
				mList.set(i, info);
			}
		}
	}
}
