package com.eldanex.live.lib.net.http;

import java.util.Map;

/**
 * Fills request parameters the caller did not set: from the shared HttpConfig, or from the
 * request's merged config params.
 */
public class RequestParams {

	public static void addDefaults(Map<String, String> params) {
		HttpConfig config = HttpConfigManager.getInstance().getHttpConfig();
		if (config != null) {
			addDefaults(params, config.getParams());
		}
	}

	public static void addDefaults(Map<String, String> params, Map<String, String> defaults) {
		if (defaults == null) {
			return;
		}
		for (Map.Entry<String, String> entry : defaults.entrySet()) {
			if (!params.containsKey(entry.getKey())) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
	}
}
