package com.eldanex.live.lib.net.http;

import java.util.HashMap;

/**
 * Supplies shared parameters merged into each request's config params.
 */
public interface HttpConfig {
	HashMap<String, String> getParams();

	/** Base URL of the app's API. */
	static String getRequestUrl() {
		return "http://api.example/cgi/";
	}
}
