/*
 * Upload reply with private fields and getters only, filled by reflection; content holds the
 * uploaded file's url.
 */
package com.eldanex.live.sdk.bean;

/**
 * Reply of the MV upload (Gson): {state, message, content: {url}}.
 */
public class UpLoadFileBean {
	private int state;
	private String message;
	private ContentBean content;

	public int getState() {
		return state;
	}

	public ContentBean getContent() {
		return content;
	}

	public static class ContentBean {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
