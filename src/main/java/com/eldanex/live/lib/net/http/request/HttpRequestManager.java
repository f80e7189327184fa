/*
 * One shared manager whose cancelAllRequests passes straight to HttpNetwork.cancelAll, cancelling
 * every in-flight HTTP request at once.
 */
package com.eldanex.live.lib.net.http.request;

import com.eldanex.live.lib.net.http.impl.HttpNetwork;

/**
 * Cancels HTTP requests still in flight.
 */
public class HttpRequestManager {
	private static final HttpRequestManager instance = new HttpRequestManager();

	public static HttpRequestManager getInstance() {
		return instance;
	}

	public void cancelAllRequests() {
		HttpNetwork.cancelAll();
	}
}
