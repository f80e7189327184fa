/*
 * Holds the single process-wide HttpConfig whose params RequestSender copies into every request.
 * It stays null until setHttpConfig is called, and until then RequestSender uses an empty map.
 */
package com.eldanex.live.lib.net.http;

public class HttpConfigManager {
	private static HttpConfigManager instance = new HttpConfigManager();

	public static HttpConfigManager getInstance() {
		return instance;
	}

	private HttpConfig httpConfig;

	private HttpConfigManager() {
	}

	public HttpConfig getHttpConfig() {
		return httpConfig;
	}

	public void setHttpConfig(HttpConfig httpConfig) {
		this.httpConfig = httpConfig;
	}
}
