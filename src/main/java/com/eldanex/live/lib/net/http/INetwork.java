/*
 * Contract for the transport: request sends an HttpRequest and reports back through
 * ResponseCallback. RequestManager routes both callback methods to the same handler.
 */
package com.eldanex.live.lib.net.http;

public interface INetwork {
	public interface ResponseCallback {
		void onResponse(HttpRequest request, HttpResponse response);
		void onResponseWithTag(HttpRequest request, HttpResponse response, Object tag);
	}

	public enum Method {
		GET, POST, PUT,
	}

	void request(HttpRequest request, ResponseCallback callback);
}
