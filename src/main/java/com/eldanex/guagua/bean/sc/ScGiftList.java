/*
 * Parses a gift catalogue grouped by type into giftMap, keyed by type name in response order, with
 * the names in indexName. It stores the super gift prefix and suffix in preferences. Each type's
 * gifts are then split into pages of at most ITEM_NUM and added to dataSource as GiftType entries.
 * Each entry carries the page count, a 1-based page number, that page's gifts and the type name.
 * dataSource is only appended to, so a second parse on the same object adds a second set of pages.
 */
package com.eldanex.guagua.bean.sc;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.adapter.GiftType;
import com.eldanex.community.bean.BaseBean;
import com.eldanex.guagua.room.bean.Gift;
import com.eldanex.live.lib.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求礼物列表
 */
public class ScGiftList extends BaseBean {
	/**
	 * Gifts per page.
	 */
	public static final int ITEM_NUM = 10;
	public LinkedHashMap<String, ArrayList<Gift>> giftMap;
	public ArrayList<String> indexName;
	public String updatedTime;

	public ScGiftList() {
	}
	private ArrayList<GiftType> dataSource = new ArrayList<GiftType>();
	public ArrayList<GiftType> getDataSource() {
		return dataSource;
	}

	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		LinkedHashMap<String, ArrayList<Gift>> gMap = new LinkedHashMap<String, ArrayList<Gift>>();
		ArrayList<String> iName = new ArrayList<String>();
		// With a null object or no "list", giftMap, indexName and updatedTime keep their old
		// values and dealData adds nothing.
		if (jsonObject != null && jsonObject.has("list")) {
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			String super_gift_prefix = getString(jsonObject, "super_gift_prefix");
			String super_gift_suffix = getString(jsonObject, "super_gift_suffix");
			// The key is read as spelled, "timestmap".
			String timestamp = getString(jsonObject, "timestmap");
			PreferenceUtils.putString(LiveApplication.getInstance2(), "guagua", "super_gift_prefix", super_gift_prefix);
			PreferenceUtils.putString(LiveApplication.getInstance2(), "guagua", "super_gift_suffix", super_gift_suffix);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject typeObject = jsonArray.getJSONObject(i);
				String giftTypeName = getString(typeObject, "name");
				ArrayList<Gift> arrayList = new ArrayList<Gift>();
				JSONArray jsonArray2 = typeObject.getJSONArray("list");
				for (int j = 0; j < jsonArray2.length(); j++) {
					JSONObject giftObject = jsonArray2.getJSONObject(j);
					Gift giftInfo = new Gift();
					giftInfo.typeId = getInt(giftObject, "cid");
					giftInfo.typeName = giftTypeName;
					giftInfo.giftId = getString(giftObject, "good_id");
					giftInfo.baseGoodId = getString(giftObject, "base_good_id"); 
					giftInfo.name = getString(giftObject, "name");
					giftInfo.giftPrice = getInt(giftObject, "price");
					giftInfo.giftDesc = getString(giftObject, "desc");
					giftInfo.giftDesc = getString(giftObject, "desc");
					giftInfo.giftViewSrc = getString(giftObject, "url");
					giftInfo.isSuper = getInt(giftObject, "is_super");
					giftInfo.unit = getString(giftObject, "unit");
					arrayList.add(giftInfo);
				}
				// Types with no gifts are left out of both gMap and iName, which keeps the two in
				// the same order.
				if (arrayList.size() > 0) {
					gMap.put(giftTypeName, arrayList);
					iName.add(giftTypeName);
				}
			}
			updatedTime = timestamp;
			giftMap = gMap;
			indexName = iName;
		}
		dealData(gMap, iName);
	}
	
	private void dealData(LinkedHashMap<String, ArrayList<Gift>> gMap, ArrayList<String> iName) {
		// Relies on iName.get(i) naming the i-th map entry; a repeated type name keeps only its
		// last list in gMap but appears twice in iName.
		for (int i = 0; i < gMap.size(); i++) {
			int startIndex=0;
			int endIndex=9;
			ArrayList<Gift> gitfList=gMap.get(iName.get(i));
			// Ten or fewer gifts make a single page, 1 of 1, holding the original list.
			if(gitfList.size()<=ITEM_NUM) {
				GiftType type = new GiftType(1,1,gitfList,iName.get(i));
				dataSource.add(type);
			} else {
				int itemNum=getItemNum(gitfList);
				// With 23 gifts itemNum is 3: pages take indexes 0-9 and 10-19, and the last page
				// takes 20 to size-1, that is 20-22.
				for(int j=0;j<itemNum;j++){
					if(j==itemNum-1){
						GiftType type=getCurrentData(startIndex,gitfList.size()-1,gitfList,itemNum,itemNum,iName.get(i));
						dataSource.add(type);
					} else {
						GiftType type=getCurrentData(startIndex,endIndex,gitfList,itemNum,j+1,iName.get(i));
						dataSource.add(type);
						startIndex=endIndex+1;
						// Moves the window on by 10, so it covers the next ten indexes.
						endIndex=startIndex+10-1;
					}
				}
			}			  
		}
	}
	
	public GiftType getCurrentData(int startIndex,int endIndex,ArrayList<Gift> gitfList,int pages,int page,String name){
		ArrayList<Gift> gitfList2=new ArrayList<Gift>();
		// endIndex is inclusive.
		for(int k=startIndex;k<=endIndex;k++){
			gitfList2.add(gitfList.get(k));
		}
		GiftType type = new GiftType(pages,page,gitfList2,name);
		return type;
	}
	
	/**
	 * Ceiling division: 23 gives 3, 20 gives 2, and 10 or fewer, including 0, gives 1.
	 */
	public int getItemNum(ArrayList<Gift> list) {
		int pages = 0;
		if (list.size() > ITEM_NUM) {
			pages = list.size() / ITEM_NUM;
			if (list.size() % ITEM_NUM != 0) {
				pages++;
			}
		} else {
			pages = 1;
		}
		return pages;
		
	}
}
