/*
 * Sends one GET with an empty parameter map and passes back the id that the inherited get()
 * returns.
 */
package com.eldanex.community.net.request;

import com.eldanex.community.bean.BannerBean;
import com.eldanex.community.request.HomeRequest;

import java.util.HashMap;

/** The home banners; answered by a BannerBean carrying the caller's tag. */
public class BannerRequest extends HomeRequest {

	private final String tag;

	public BannerRequest(String tag) {
		this.tag = tag;
	}

	/** Returns the request's id. */
	public int requestBanner() {
		// Each call creates a new BannerBean carrying this request's tag, so every answer names
		// the screen that asked.
		BannerBean bean = new BannerBean();
		bean.setTag(tag);
		return get("http://web.example/index/getbanner.do", new HashMap<String, String>(), null, bean);
	}
}
