/*
 * Parses a fan list reply. After BaseBean's parse, each object in the list array becomes a Fans
 * holding guagua_id, coins, nickname and faceId, and is appended to mFanses.
 */
package com.eldanex.guagua.bean;

import com.eldanex.community.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansList extends BaseBean {
	private static final String TAG = "FansList";
	public ArrayList<Fans> mFanses = new ArrayList<Fans>();
	@Override
	public void parse(JSONObject my_contentjson) throws JSONException {
		super.parse(my_contentjson);
		Fans fans;
		if (my_contentjson == null) {
			return;
		}
		JSONArray list = this.getArray(my_contentjson, "list");
		// mFanses is cleared only when the new array has entries, so a missing or empty list keeps
		// earlier results; null elements are skipped.
		if (list != null && list.length() > 0) {
			mFanses.clear();
			for (int i = 0; i < list.length(); i++) {
				JSONObject jsonObject = this.getJSONObject(list, i);
				if (jsonObject != null) {
					fans = new Fans();
					fans.setFans_Id(this.getInt(jsonObject, "guagua_id"));
					fans.setFans_ggbi(this.getInt(jsonObject, "coins"));
					fans.setFans_name(this.getString(jsonObject, "nickname"));
					fans.setFans_headId(this.getInt(jsonObject, "faceId"));
					mFanses.add(fans);
				}
			}
		}
	}
}
