/*
 * The contract an app implements and hands to LiveSdk.setSensitivewordFilter, deciding for a
 * single word whether it is sensitive.
 */
package com.eldanex.live.sdk;

public interface SensitiveWordFilter {
	/**
	 * 是否是敏感词
	 */
	public boolean isSensitive(String word);
}
