/*
 * A mutable holder filled by its callers. The tips map starts empty rather than null and is keyed
 * by the server's message code; each Tip wraps one content string.
 */
package com.eldanex.community.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The lottery state of the logged-in user: points, prizes won so far, the rule page, and the
 * server's messages by code ("100": the result of the last draw).
 */
public class SweepInfo {

	public int points;
	public int winCount;
	public String ruleUrl;
	public Map<String, Tip> tips = new HashMap<String, Tip>();

	public static class Tip {
		public String content;
	}
}
