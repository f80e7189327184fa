/*
 * Carries the target uid given at construction and sets isFollow from the JSON "result" key.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class Follow  extends com.eldanex.live.lib.net.http.BaseBean{

	public long targetUid;
	public boolean isFollow;
	
	
	public Follow(long uid){
		targetUid = uid;
	}

	@Override
	public void parse(JSONObject obj) {
		isFollow = getBoolean(obj, "result");
	}
}
