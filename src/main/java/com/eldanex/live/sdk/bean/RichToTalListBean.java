/*
 * Parses one page of the overall ranking. Each element of the "data" array becomes a RichListBean
 * appended to list, and totalpage is read from "pageCount".
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心意榜总榜列表
 */
public class RichToTalListBean extends BaseBean {

	public List<RichListBean> list = new ArrayList<>();
	public int totalpage;

	@Override
	public void parse(JSONObject obj) throws JSONException {
		try {
			super.parse(obj);
			// Without a "data" key nothing is added, and totalpage keeps its earlier value.
			if (obj != null && obj.has("data")) {
				JSONArray arr = obj.getJSONArray("data");
				// list is never cleared, so parsing twice into one bean accumulates both pages.
				for (int i = 0; i < arr.length(); i++) {
					RichListBean rb = new RichListBean(arr.getJSONObject(i));
					list.add(rb);
				}
				totalpage = getInt(obj, "pageCount");
			}
		} catch (Exception e) {
			// Any exception, checked or not, leaves with its own type rather than inside a
			// wrapper.
			throw sneakyThrow(e);
		}
	}

	/** 不包装地重新抛出受检异常 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
