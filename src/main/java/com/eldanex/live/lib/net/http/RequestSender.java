/*
 * Builds an HttpRequest from a URL, method, params and parser, and merges the global HttpConfig
 * params with per-call config params before handing the request to RequestManager. get and post
 * fix the method and a retry count of 3, then pass everything to doRequest. Subclasses only
 * decide, in applyParams, how default params are added to the request params.
 */
package com.eldanex.live.lib.net.http;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class RequestSender {
	protected int doRequest(String url, INetwork.Method method,
			Map<String, String> params, Map<String, String> configParams, ResultParser parser,
			int retryCount) {
		HttpRequest httpRequest = HttpRequest.create();
		httpRequest.setmUrl(url);
		httpRequest.setMethod(method);
		httpRequest.setHeaders(null);

		// Params from the global config are copied in first, so per-call configParams with the
		// same key override them.
		HttpConfig config = HttpConfigManager.getInstance().getHttpConfig();
		HashMap<String, String> configParamMap = (config != null) ? config
				.getParams() : new HashMap<String, String>();

		if (configParams != null) {
			configParamMap.putAll(configParams);
		}
		httpRequest.setConfigParams(configParamMap);

		// The caller's map is used as is, so the "r" key and any defaults from applyParams are
		// written into it; a null map is replaced with a fresh one.
		Map<String, String> requestParams = (params != null) ? params
				: new HashMap<String, String>();
		requestParams.put("r", randomString());

		applyParams(requestParams, configParamMap);

		httpRequest.setParams(requestParams);
		httpRequest.setRetryCount(retryCount);
		httpRequest.setResultParser(parser);
		// The request goes to RequestManager first and execute is called after that; execute's int
		// result is what get and post return.
		RequestManager.getInstance().sendRequest(httpRequest);

		return httpRequest.execute();
	}
	
	protected int requestWithDefaultRetry(String url, INetwork.Method method,
			Map<String, String> params, Map<String, String> configParams, ResultParser parser) {
		return doRequest(url, method, params, configParams, parser, 3);
	}
	
	protected int get(String url, Map<String, String> params,
			Map<String, String> configParams, ResultParser parser) {
		return requestWithDefaultRetry(url, INetwork.Method.GET, params, configParams, parser);
	}

	protected int post(String url, Map<String, String> params,
			Map<String, String> configParams, ResultParser parser) {
		return requestWithDefaultRetry(url, INetwork.Method.POST, params, configParams, parser);
	}

	public static String randomString() {
		Random random = new Random(System.currentTimeMillis());

		// 生成4位以上、9位以下的任意长度
		int len = random.nextInt(10);
		// nextInt(10) gives 0 to 9 and values 0 to 3 are raised to 4, so length 4 comes up for
		// five of the ten values; for example, a draw of 2 gives a 4-letter string.
		if (len < 4) {
			len = 4;
		}

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < len; i++) {
			// 97 plus 0 to 25 covers the character codes 'a' through 'z'.
			builder.append((char) (random.nextInt(26) + 97));
		}

		return builder.toString();
	}

	protected abstract void applyParams(Map<String, String> params,
			Map<String, String> configParams);
}
