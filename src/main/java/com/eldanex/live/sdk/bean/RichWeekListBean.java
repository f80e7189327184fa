/*
 * Parses one page of the weekly ranking. It logs the raw JSON, appends a RichListBean to list for
 * each "data" element and reads totalpage from "pageCount".
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.net.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心意榜周榜列表
 */
public class RichWeekListBean extends BaseBean {

	public List<RichListBean> list = new ArrayList<RichListBean>();
	public int totalpage;
	private static final String TAG = "RichWeekListBean";

	@Override
	public void parse(JSONObject obj) throws JSONException {
		try {
			super.parse(obj);
			// String.valueOf prints "null" for a null obj, so this runs before the null check
			// without failing.
			Logger.log(TAG, String.valueOf(obj));
			if (obj != null && obj.has("data")) {
				JSONArray arr = obj.getJSONArray("data");
				for (int i = 0; i < arr.length(); i++) {
					RichListBean rb = new RichListBean(arr.getJSONObject(i));
					// Entries are appended, never cleared, across repeated parse calls.
					list.add(rb);
				}
				totalpage = getInt(obj, "pageCount");
			}
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/** 不包装地重新抛出受检异常 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast to T is erased, so the compiler treats this throw as unchecked while t itself
		// is thrown. The RuntimeException return type lets callers write "throw sneakyThrow(e)".
		throw (T) t;
	}

}
