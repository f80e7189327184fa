/*
 * Parses one tab of gifts. Every element of the list array becomes a Gift tagged with the
 * tab-level tab_name and giftType 1, and the whole list is stored in giftMap under that name. Any
 * parse failure is rethrown unchanged.
 */
package com.eldanex.guagua.bean.sc;

import com.eldanex.community.bean.BaseBean;
import com.eldanex.guagua.room.bean.Gift;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 背包里的礼物Bean
 * 
 */
public class ScPackageGiftList extends BaseBean {

	public LinkedHashMap<String, ArrayList<Gift>> giftMap = new LinkedHashMap<String, ArrayList<Gift>>();

	@Override
	public void parse(final JSONObject json) {
		try {
			// Without a list key the existing map is left as it was. With one, a fresh map
			// replaces it, so results from earlier calls are not merged.
			if (json != null && json.has("list")) {
				LinkedHashMap<String, ArrayList<Gift>> giftMap = new LinkedHashMap<String, ArrayList<Gift>>();
				JSONArray giftListJson = json.getJSONArray("list");
				String giftTypeName = getString(json, "tab_name");
				ArrayList<Gift> giftList = new ArrayList<Gift>();
				for (int i = 0; i < giftListJson.length(); i++) {
					JSONObject jsontemp = giftListJson.getJSONObject(i);
					Gift gift = new Gift();
					// The numeric typeId comes from the element's typeName key, while
					// gift.typeName takes the tab_name shared by all entries.
					gift.typeId = getInt(jsontemp, "typeName");
					gift.typeName = giftTypeName;
					gift.giftId = getString(jsontemp, "m_i64ID");
					gift.baseGoodId = getString(jsontemp, "base_goods_id");
					gift.name = getString(jsontemp, "name"); // 礼物名称
					// giftDesc holds the element's end_time value.
					gift.giftDesc = getString(jsontemp, "end_time");
					gift.giftViewSrc = getString(jsontemp, "url");
					gift.isSuper = getInt(jsontemp, "is_super");
					gift.unit = getString(jsontemp, "unit");
					gift.giftNum = getInt(jsontemp, "goods_count");
					gift.succ_tips = getString(jsontemp, "succ_tips");
					gift.giftType = 1;
					gift.isShowVideoArea = getInt(jsontemp, "isShowVideoArea") == 1;
					giftList.add(gift);
				}
				// An empty array leaves the new map empty instead of mapping the name to an empty
				// list.
				if (giftList.size() > 0) {
					giftMap.put(giftTypeName, giftList);
				}
				// Assigned only after every element parses, so an exception midway leaves the
				// previous map in place.
				this.giftMap = giftMap;
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// passes the original exception on unchanged, checked or not
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
