/*
 * RequestSender variant whose applyParams adds defaults to the request params alone and ignores
 * the merged config params.
 */
package com.eldanex.live.lib.net.http;

import java.util.Map;

public class SimpleRequest extends RequestSender {

	public static boolean enabled = false;

	@Override
	protected void applyParams(Map<String, String> params,
			Map<String, String> configParams) {
		if (params != null) {
			RequestParams.addDefaults(params);
		}
	}
}
