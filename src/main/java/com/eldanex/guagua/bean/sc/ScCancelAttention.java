/*
 * Parses an unfollow result: anchorId comes from guagua_id, and relation is always 0.
 */
package com.eldanex.guagua.bean.sc;

import com.eldanex.community.bean.BaseBean;

import org.json.JSONObject;

public class ScCancelAttention extends BaseBean {
	public long anchorId;
	public int relation;

	@Override
	public void parse(JSONObject json) {
		anchorId = getLong(json, "guagua_id");
		relation = 0;
	}

}
