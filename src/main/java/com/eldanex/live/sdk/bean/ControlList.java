/*
 * Builds the room's controller list from the reply's "list" array, one ControlBean per entry.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A room's controllers. */
public class ControlList extends BaseBean {
	public ArrayList<ControlBean> list = new ArrayList<ControlBean>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		// The base parse is not run here; a missing array leaves list empty, and each call to
		// parse appends to it.
		JSONArray array = getArray(json, "list");
		for (int i = 0; array != null && i < array.length(); i++) {
			ControlBean bean = new ControlBean();
			bean.id = getLong(array.getJSONObject(i), "id");
			bean.name = getString(array.getJSONObject(i), "name");
			list.add(bean);
		}
	}
}
