/*
 * Base for reply beans that arrive wrapped as a code, an optional msg and an rs payload. The final
 * resolve checks code and hands the rs object to the subclass's parse only when code is 0. Any
 * other code becomes an error object and parse is skipped, so a subclass never sees a failed
 * reply. The protected getters wrap JsonUtils with fixed defaults, and the two getJSONObject
 * overloads return null instead of throwing.
 */
package com.eldanex.community.bean;

import com.eldanex.live.lib.net.http.HttpError;
import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.util.JsonUtils;
import com.eldanex.live.lib.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseBillingBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	@Override
	public final void resolve(JSONObject object) {
		int code = JsonUtils.getInt(object, "code");
		// Example: {"code":5,"msg":"x"} stores an error built from 5 and "x"; the same reply
		// without msg builds the error from the code alone.
		if (code != 0) {
			if (object.has("msg")) {
				setErrorObject(HttpError.ofCodeAndMessage(code, JsonUtils.getString(object, "msg")));
			} else {
				setErrorObject(HttpError.ofState(code));
			}
			// Returning here keeps parse from running on a failed reply.
			return;
		}
		parse(JsonUtils.getJsonObject(object, "rs"));
	}

	/**
	 * 解析 rs 里面的 JsonObject
	 * 
	 * @param json
	 */
	@Override
	public abstract void parse(JSONObject json);
	
	/**
	 * 以非null形式获取string
	 * 
	 * @param obj
	 * @param name
	 */
	protected String getString(JSONObject obj, String name) {
		return JsonUtils.getStringOrDefault(obj, name, "");
	}
	
	/**
	 * 获取一个int值
	 * 
	 * @param obj
	 * @param name
	 */
	protected int getInt(JSONObject obj, String name) {
		return JsonUtils.getInt(obj, name);
	}

	/**
	 * 获取一个double值，默认值为-1.0
	 * 
	 * @param obj
	 * @param name
	 */
	protected double getDouble(JSONObject obj, String name) {
		return JsonUtils.getDoubleOrDefault(obj, name, -1.0);
	}

	/**
	 * 获取一个long值
	 * 
	 * @param obj
	 * @param name
	 */
	protected long getLong(JSONObject obj, String name) {
		return JsonUtils.getLong(obj, name);
	}

	/**
	 * 获取一个int值，默认值为initValue
	 * 
	 * @param obj
	 * @param name
	 * @param initValue
	 */
	protected int getInt(JSONObject obj, String name, int initValue) {
		return JsonUtils.getIntOrDefault(obj, name, initValue);
	}

	protected boolean getBoolean(JSONObject obj, String name) {
		return JsonUtils.getBoolean(obj, name);
	}

	protected JSONArray getArray(JSONObject obj, String name) {
		return JsonUtils.getJsonArray(obj, name);
	}

	protected String getArrayString(JSONArray arr, int index) {
		return JsonUtils.getStringAt(arr, index);
	}

	/**
	 * A null input, a missing key or a value that is not an object all give null; any exception is
	 * logged, not thrown.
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
			Logger.logException(ex);
		}
		return null;
	}

	protected JSONObject getJSONObject(JSONArray arr, int index) {
		if (arr == null) {
			return null;
		}

		try {
			return arr.getJSONObject(index);
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return null;
	}
}
