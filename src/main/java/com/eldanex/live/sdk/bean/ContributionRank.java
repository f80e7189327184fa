/*
 * Parses a contribution ranking into RankBean rows for the uid given at construction. parse first
 * runs BaseBean's parse. If a list key exists, it then copies each JSON entry field by field into
 * a new RankBean. Any Throwable is rethrown unchanged through sneakyThrow.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贡献排行榜
 * 
 */

public class ContributionRank extends BaseBean {

	public long uid;
	public ArrayList<RankBean> list = new ArrayList<RankBean>();

	public ContributionRank(long uid) {
		super();
		this.uid = uid;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		try {
			super.parse(json);
			if (json.has("list")) {
				// Clearing first makes a repeated parse replace the rows instead of appending;
				// when the key is absent, the old rows stay.
				list.clear();
				JSONArray jarray = json.getJSONArray("list");
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject t = jarray.getJSONObject(i);
					// RankBean is a non-static inner class, so it is created here with this
					// ContributionRank as its outer instance.
					RankBean r = new RankBean();
					r.no = getInt(t, "no");
					r.userId = getLong(t, "userId");
					r.nickName = getString(t, "nick");
					r.headImgSmall = getString(t, "headImgSmall");
					r.level = getInt(t, "level");
					r.amount = getLong(t, "amount");
					r.upOrDown = getInt(t, "upOrDown");
					r.gender = getInt(t, "gender");
					list.add(r);
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// 原样抛出异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T makes the compiler treat the throw as unchecked, so checked
		// exceptions pass through unwrapped. The RuntimeException return type only lets callers
		// write throw sneakyThrow(e).
		throw (T) thrown;
	}

	public class RankBean extends BaseBean {
		public int no; // 名次

		public long userId; // 用户ID

		public String nickName; // 用户昵称

		public String headImgSmall; // 头像图片

		public int level; // 用户等级

		public long amount; // 贡献数

		public int upOrDown; // 升降标识

		public int gender; // 性别

		public RankBean() {
			super();
		}

	}

}
