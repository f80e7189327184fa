/*
 * Parses a JSON object's "userinfo" array into a list of Anchor objects, one per entry, copying
 * the relation, id, face, name, province and rank fields from each entry. Any exception raised
 * while reading the JSON, including checked ones, leaves parse unchanged and without being
 * wrapped.
 */
package com.eldanex.guagua.bean.sc;

import com.eldanex.community.bean.BaseBean;
import com.eldanex.guagua.room.bean.Anchor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScAttentionState extends BaseBean {
	public ArrayList<Anchor> anchorList;
	@Override
	public void parse(JSONObject data) {
		try {
			// The list is rebuilt on every parse, so a null object or a missing "userinfo" key
			// yields an empty list rather than a null or stale one.
			anchorList = new ArrayList<Anchor>();
			if (data != null && data.has("userinfo")) {
				JSONArray userInfoArray = data.getJSONArray("userinfo");
				for (int i = 0; i < userInfoArray.length(); i++) {
					JSONObject scObj = userInfoArray.getJSONObject(i);
					Anchor room = new Anchor();
					int relation = getInt(scObj, "relation");
					long guagua_id = getLong(scObj, "guagua_id");
					String face = getString(scObj, "face");
					String guagua_name = getString(scObj, "guagua_name");
					String province = getString(scObj, "province");
					room.relation = relation;
					room.guagua_id = guagua_id;
					room.face = face;
					room.guaguaName = guagua_name;
					room.province = province;
					room.ranktype = getInt(scObj, "ranktype");
					room.rank = getString(scObj, "rank");
					room.ranklist = getArray(scObj, "ranklist");
					anchorList.add(room);
				}
			}
		} catch (Throwable e) {
			// The call never returns because sneakyThrow throws by itself; the throw keyword here
			// only lets the compiler accept the catch block as ending the method.
			throw sneakyThrow(e);
		}
	}

	// Rethrows the exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
