package com.eldanex.live.lib.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the provider of the headers that requests made outside the request queue (uploads) carry.
 */
public class HttpManager {
	public interface HeaderProvider {
		Map<String, String> getHeaders();
	}

	private static final HttpManager instance = new HttpManager();
	private HeaderProvider headerProvider = new HeaderProvider() {
		@Override
		public Map<String, String> getHeaders() {
			return new HashMap<String, String>();
		}
	};

	public static HttpManager getInstance() {
		return instance;
	}

	public HeaderProvider getHeaderProvider() {
		return headerProvider;
	}

	public void setHeaderProvider(HeaderProvider headerProvider) {
		this.headerProvider = headerProvider;
	}
}
