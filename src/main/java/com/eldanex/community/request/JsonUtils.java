/*
 * Returns the named array of a JSON object, or null if the object is null, lacks the key or holds
 * no array there.
 */
package com.eldanex.community.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static JSONArray getJsonArray(JSONObject json, String name) {
		try {
			if (json != null && json.has(name))
				return json.getJSONArray(name);
		} catch (JSONException e) {
			return null;
		}
		return null;
	}
}
