/*
 * Gives response beans lenient JSON readers on top of ResultParser's resolve flow. ResultParser
 * hands the "content" object to parse, which does nothing here, so a subclass overrides parse and
 * uses these helpers to fill its fields. Each helper either delegates to JsonUtils or catches
 * failures itself, so a missing key gives a default or null instead of an exception.
 */
package com.eldanex.live.lib.net.http;

import com.eldanex.live.lib.util.JsonUtils;
import com.eldanex.live.lib.util.Logger;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseBean extends BaseResultParser implements Serializable{

	private static final long serialVersionUID = 1L;

	@Override
	public void parse(JSONObject object) throws JSONException {
	}

	/**
	 * Missing strings fall back to the empty string, which JsonUtils is given as the default.
	 */
	protected String getString(JSONObject obj, String name) {
		return JsonUtils.getStringOrDefault(obj, name, "");
	}

	protected int getInt(JSONObject obj, String name) {
		return JsonUtils.getInt(obj, name);
	}
	
	/**
	 * Defaults to -1.0, so a stored -1.0 and a missing key read the same.
	 */
	protected double getDouble(JSONObject obj, String name) {
		return JsonUtils.getDoubleOrDefault(obj, name, -1.0);
	}
	
	protected long getLong(JSONObject obj, String name) {
		return JsonUtils.getLong(obj, name);
	}

	protected int getInt(JSONObject obj, String name, int defaultValue) {
		return JsonUtils.getIntOrDefault(obj, name, defaultValue);
	}
	
	protected boolean getBoolean(JSONObject obj, String name) {
		return JsonUtils.getBoolean(obj, name);
	}
	
	protected JSONArray getArray(JSONObject obj, String name) {
		return JsonUtils.getJsonArray(obj, name);
	}
	
	protected String getArrayString(JSONArray jsonarr, int p) {
		return JsonUtils.getStringAt(jsonarr, p);
	}
	
	/**
	 * Returns null when obj is null, when the key is absent, or when reading it throws, for
	 * example when the value is not an object; the exception is logged, not rethrown.
	 */
	protected JSONObject getJSONObject(JSONObject obj, String name) {
		if (obj == null) {
			return null;
		}

		try {
			if (obj.has(name)) {
				return obj.getJSONObject(name);
			}
		} catch (Exception ex) {
			Logger.error(ex);
		}

		return null;
	}
	
	/**
	 * Returns null for a null array; an out-of-range index or a non-object element makes org.json
	 * throw, and that is logged and turned into null.
	 */
	protected JSONObject getJSONObject(JSONArray jsonarr, int p) {
		if (jsonarr == null) {
			return null;
		}

		try {
			return jsonarr.getJSONObject(p);
		} catch (Exception ex) {
			Logger.error(ex);
		}

		return null;
	}
}
