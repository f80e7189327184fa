/*
 * Parses a follow result: anchorId comes from guagua_id, and relation is always 1.
 */
package com.eldanex.guagua.bean.sc;

import com.eldanex.community.bean.BaseBean;

import org.json.JSONObject;

public class ScAttention extends BaseBean {

	public long anchorId;
	public int relation;

	@Override
	public void parse(JSONObject json) {
		anchorId = getLong(json, "guagua_id");
		relation = 1;
	}

}
