/*
 * Keeps a room collection response as its raw JSON text; AddRoom and CancelRoom only distinguish
 * the request kind.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 收藏房间类
 */
public class CollectionBean extends BaseBean {
	public static class AddRoom extends CollectionBean {

	}

	public static class CancelRoom extends CollectionBean {

	}

	public String result;

	@Override
	public void parse(JSONObject root) {
		result = root.toString();
	}
}
