package com.eldanex.live.lib.net.http;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One HTTP request as RequestSender builds it; RequestManager hands it to the INetwork.
 */
public class HttpRequest {
	private static final AtomicInteger nextId = new AtomicInteger();

	public final int id = nextId.incrementAndGet();
	public String url;
	public INetwork.Method method = INetwork.Method.GET;
	public Map<String, String> headers;
	public Map<String, String> configParams;
	public Map<String, String> params;
	public int retryCount;
	public ResultParser resultParser;
	/**
	 * 1: the body is a JSON string.
	 */
	public int responseType = 1;

	public static HttpRequest create() {
		return new HttpRequest();
	}

	public void setmUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setMethod(INetwork.Method method) {
		this.method = method;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setConfigParams(Map<String, String> configParams) {
		this.configParams = configParams;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setResultParser(ResultParser resultParser) {
		this.resultParser = resultParser;
	}

	/**
	 * The request is already on its way through RequestManager; this returns its id.
	 */
	public int execute() {
		return id;
	}

	@Override
	public String toString() {
		return "HttpRequest{" + "id=" + id + ", url = " + url + ", method=" + method
				+ ", params=" + params + ", configParams=" + configParams + '}';
	}
}
