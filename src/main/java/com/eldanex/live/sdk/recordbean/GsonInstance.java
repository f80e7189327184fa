/*
 * Enum singleton holding one Gson, created once at class initialization and shared.
 */
package com.eldanex.live.sdk.recordbean;

import com.google.gson.Gson;

public enum GsonInstance {

	INSTANCE;

	private Gson mGson = null;

	private GsonInstance() {

		mGson = new Gson();
	}

	public Gson getInstance() {

		return mGson;
	}

}
