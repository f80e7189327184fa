/*
 * RequestSender variant whose applyParams adds defaults using both the request params and the
 * merged config params.
 */
package com.eldanex.live.lib.net.http;

import java.util.Map;

public class MergedParamsRequest extends RequestSender {
	@Override
	protected void applyParams(Map<String, String> params,
			Map<String, String> configParams) {
		if (params != null) {
			RequestParams.addDefaults(params, configParams);
		}
	}
}
