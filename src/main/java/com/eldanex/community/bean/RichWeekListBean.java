/*
 * Collects weekly rich-list entries and page numbers from a JSON response.
 */
package com.eldanex.community.bean;

import com.eldanex.live.sdk.bean.RichListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichWeekListBean extends com.eldanex.live.lib.net.http.BaseBean {
	/**
	 * Never cleared, so parsing twice into the same bean appends to the entries already held.
	 */
	public List<RichListBean> list = new ArrayList<RichListBean>();

	public int totalpage;
	public int curpage;
	@Override
	public void parse(JSONObject json) throws JSONException {
		super.parse(json);
		try {
			// A null object or one without "data" leaves the list and both page numbers unchanged.
			if(json!=null){
				if(json.has("data")){
					JSONArray arrr = json.getJSONArray("data");
					for (int i = 0; i < arrr.length(); i++) {
						JSONObject obb = arrr.getJSONObject(i);
						list.add(new RichListBean(obb));
					}
					// The page numbers are read only when "data" is present, from the nested
					// "page" object.
					JSONObject te = getJSONObject(json,"page");
					totalpage = getInt(te, "totalpage");
					curpage = getInt(te, "curpage");
				}
			}
		} catch (JSONException e) {
			throw rethrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure lets the original checked JSONException escape unchanged while the caller treats
		// the result as a RuntimeException.
		throw (T) thrown;
	}
}
