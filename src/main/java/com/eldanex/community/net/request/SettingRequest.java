/*
 * The class has only a constructor, and its body is empty.
 */
package com.eldanex.community.net.request;

/**
 * Settings requests of the older settings screen; the tag names the calling screen.
 */
public class SettingRequest {

	public SettingRequest(String tag) {
	}
}
