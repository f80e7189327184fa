/*
 * Mutable result holder that RequestManager.handleResponse reads. Status decides whether the call
 * ends in an error or is parsed, and result holds the raw body when the request's responseType is
 * 1.
 */
package com.eldanex.live.lib.net.http;

import java.util.Map;

public class HttpResponse<T> {
	public HttpRequest request;
	public T result;
	public int status;
	public int httpStatusCode;
	public Throwable throwable;
	public long timestamp;
	public Map<String, String> headers;

	public void setResult(T result) {
		this.result = result;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	@Override
	public String toString() {
		// Reads request.getUrl() and request.params, so request must already be set when
		// RequestManager logs the response.
		return "HttpResponse{" + "url = " + request.getUrl() + ", params="
				+ request.params + ", result='" + result + '\''
				+ ", status=" + status + ", httpStatusCode=" + httpStatusCode
				+ ", throwable=" + throwable + '}';
	}
}
