/*
 * Turns the reply's "gifts" array into a list of Gift via Gson.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Result of cgi/gift/list: content {"gifts":[Gift...]}.
 */
public class GiftList extends BaseBean {
	public ArrayList<Gift> gifts;

	@Override
	public void parse(JSONObject obj) throws JSONException {
		super.parse(obj);
		// getJSONArray throws JSONException when "gifts" is missing or not an array.
		JSONArray array = obj.getJSONArray("gifts");
		// The TypeToken keeps the element type, lost to erasure, so Gson builds Gift objects
		// rather than maps.
		gifts = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Gift>>() {
		}.getType());
	}
}
