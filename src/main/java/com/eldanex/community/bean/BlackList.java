/*
 * Replaces list with the users found in the JSON "list" array, each stored as a HomeAnchor.
 */
package com.eldanex.community.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackList extends BaseBean {
	public ArrayList<HomeAnchor> list = new ArrayList<HomeAnchor>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		// Clearing first keeps repeated parses from piling up entries.
		list.clear();
		try {
			if (json.has("list")) {
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject tobj = array.getJSONObject(i);
					HomeAnchor info = new HomeAnchor();
					// id, nickname, description and img are required: a missing key throws
					// JSONException and ends the parse, leaving the entries added so far. gender
					// and level fall back to 0.
					info.uid = tobj.getLong("id");
					info.userName = tobj.getString("nickname");
					info.description = tobj.getString("description");
					info.gender = getInt(tobj, "gender", 0);
					info.level = getInt(tobj, "level", 0);
					info.smallHeadImg = tobj.getString("img");
					list.add(info);
				}
			}

		} catch (JSONException e) {
			throw rethrow(e);
		}
	} 

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Generic casts are erased, so the original checked exception propagates unchanged, while
		// the call site infers T as RuntimeException and needs no throws clause.
		throw (T) thrown;
	}
}
