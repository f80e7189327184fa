/*
 * Reads one room entry from JSON into public fields. The micnum and rookie flags become booleans,
 * and ranklist is kept as a raw JSONArray. The no-arg constructor leaves every field at its
 * default. A static helper regroups a flat list of room list beans into rows of two.
 */
package com.eldanex.guagua.bean;

import com.eldanex.community.bean.RoomListData;
import com.eldanex.community.request.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomModel extends PersonObject {
	private static final long serialVersionUID = 1L;

	public static  final  int TOP_APPLE = 3;
	public static  final  int TOP_GRAPE = 4;
	public static  final  int TOP_APPLE_AND_GRAPE = 34;

	public String imgurl_hd;
	public String roomid;
	public String nickname;
	public String online;
	public String imgurl;
	public String id;
	public String name;
	public String roomface;
	public String roomname;
	/**
	 * The JSON constructor overwrites this empty default, so only the no-arg constructor keeps it.
	 */
	public String guagua_id = "";
	public boolean isSingle;
	public boolean isNewAnchor;
	public int ranktype ;
	public String rank;
	public JSONArray ranklist;

	public RoomModel(JSONObject json) {
		super();
		this.roomid = getString(json, "roomid");
		this.nickname = getString(json, "nickname");
		this.online = getString(json, "online");
		this.imgurl = getString(json, "imgurl");
		this.imgurl_hd = getString(json, "imgurl_hd");
		this.id = getString(json, "id");
		this.name = getString(json, "name");
		this.roomface = getString(json, "roomface");
		this.guagua_id = getString(json, "guagua_id");
		this.roomname = getString(json, "roomname");
		// True only when micnum is exactly 1; any other count, including 0, gives false.
		this.isSingle = getInt(json, "micnum") == 1;
		this.isNewAnchor = getInt(json, "rookie") == 1 ? true : false;
		this.ranktype = getInt(json,"ranktype");
		this.rank = getString(json,"rank");
		this.ranklist = JsonUtils.getJsonArray(json,"ranklist");
	}

	public RoomModel() {
		super();
	}






	/**
	 * 将列表转化为每两个一组的方式的数据结构
     */
	public static ArrayList<RoomListData.ListBean[]> ConvertToList(List<RoomListData.ListBean> source){
		ArrayList<RoomListData.ListBean[]> roomLine = new ArrayList<RoomListData.ListBean[]>();
		RoomListData.ListBean[] mList = new RoomListData.ListBean[2];
		int idx = 0;
		for(int i = 0;i< source.size();i++){
			mList[idx] = source.get(i);
			idx ++;
			// A full pair is stored and a fresh array is started, so each row is its own array.
			if (idx == 2) {
				roomLine.add(mList);
				mList = new RoomListData.ListBean[2];
				idx = 0 ;
			}
		}
		// Example: five items give rows [0,1], [2,3], [4,null]; an empty source gives an empty
		// list.
		if(idx > 0){
			roomLine.add(mList);
		}
		return roomLine;
	}
}
