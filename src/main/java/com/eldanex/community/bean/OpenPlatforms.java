/*
 * Holds the third-party login platforms together with a prefix URL and success and error URLs.
 * getTid and getLogin_app search the platform list by name, ignoring case, and return that
 * platform's tid or login_app, or null when no name matches. A Platform can be filled by its
 * JSONObject constructor or by parse; both read the same "tid", "name" and "login_app" keys.
 */
package com.eldanex.community.bean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class OpenPlatforms {

	private ArrayList<Platform> platforms;
	private String pre_url;
	private String successUrl;
	private String errorUrl;

	public String getSuccessUrl() {
		return successUrl;
	}

	public void setSuccessUrl(String successUrl) {
		this.successUrl = successUrl;
	}

	public String getErrorUrl() {
		return errorUrl;
	}

	public void setErrorUrl(String errorUrl) {
		this.errorUrl = errorUrl;
	}

	public ArrayList<Platform> getPlatforms() {
		return platforms;
	}

	public void setPlatforms(ArrayList<Platform> platforms) {
		this.platforms = platforms;
	}

	/**
	 * A linear scan where the first match wins when names repeat. platforms must be set and
	 * platform must be non-null, since equalsIgnoreCase is called on the argument. For example,
	 * "QQ" matches a stored name "qq".
	 */
	public String getTid(String platform) {
		Iterator<Platform> iterator = platforms.iterator();
		while (iterator.hasNext()) {
			Platform type = iterator.next();
			if (platform.equalsIgnoreCase(type.name))
				return type.tid;
		}
		return null;
	}

	/**
	 * Works the same way as getTid but returns login_app.
	 */
	public String getLogin_app(String platform) {
		Iterator<Platform> iterator = platforms.iterator();
		while (iterator.hasNext()) {
			Platform type = iterator.next();
			if (platform.equalsIgnoreCase(type.name))
				return type.login_app;
		}
		return null;
	}

	public static class Platform extends BaseBillingBean {
		private static final long serialVersionUID = 1L;
		public String tid;
		public String name;
		public String login_app;

		/**
		 * Reads the same keys as parse, so a Platform is filled as soon as it is created.
		 */
		public Platform(JSONObject obj) {
			tid = getString(obj, "tid");
			name = getString(obj, "name");
			login_app = getString(obj, "login_app");
		}

		@Override
		public void parse(JSONObject data) {
			tid = getString(data, "tid");
			name = getString(data, "name");
			login_app = getString(data, "login_app");
		}
	}

	public void setPreUrl(String pre_url) {
		this.pre_url = pre_url;
	}

	public String getPreUrl() {
		return pre_url;
	}

}
