/*
 * Reads the required timeleft int from JSON.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTimeLeft extends BaseBean {
	public int timeleft;

	@Override
	public void parse(JSONObject json) {
		try {
			// A missing or non-int value throws JSONException, which is rethrown unchecked
			// although parse declares nothing.
			timeleft = json.getInt("timeleft");
		} catch (JSONException e) {
			throw rethrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
