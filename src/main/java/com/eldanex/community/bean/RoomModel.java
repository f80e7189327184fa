/*
 * Describes one room entry built from a JSON object. Most fields are copied as strings. isSingle
 * and isNewAnchor are true only when "micnum" or "rookie" equals 1, and ranklist is kept as a
 * JSONArray. ConvertToList groups a flat list into two-element arrays, keeping the original order.
 */
package com.eldanex.community.bean;

import com.eldanex.community.request.JsonUtils;
import com.eldanex.guagua.bean.PersonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomModel extends PersonObject {
    private static final long serialVersionUID = 1L;

    public static final int TOP_GRAPE = 4;
    public static final int TOP_APPLE = 3;
    public static final int TOP_APPLE_AND_GRAPE = 34;

    public String roomid;
    public String nickname;
    /**
     * The "" default applies only to the no-argument constructor; the JSON constructor replaces it
     * with getString's result.
     */
    public String guagua_id = "";
    public String online;
    public String imgurl;
    public String imgurl_hd;
    public String id;
    public String name;
    public String roomface;
    public String roomname;
    public boolean isSingle;
    public boolean isNewAnchor;
    public int ranktype;
    public String rank;
    public JSONArray ranklist;

    public RoomModel() {

    }

    public RoomModel(JSONObject jsonObject) {
        this.roomid = getString(jsonObject, "roomid");
        this.nickname = getString(jsonObject, "nickname");
        this.online = getString(jsonObject, "online");
        this.imgurl = getString(jsonObject, "imgurl");
        this.imgurl_hd = getString(jsonObject, "imgurl_hd");
        this.id = getString(jsonObject, "id");
        this.name = getString(jsonObject, "name");
        this.roomface = getString(jsonObject, "roomface");
        this.guagua_id = getString(jsonObject, "guagua_id");
        this.roomname = getString(jsonObject, "roomname");
        // Only a "micnum" of exactly 1 counts as single; 0, 2 or any other value gives false.
        this.isSingle = getInt(jsonObject, "micnum") == 1;
        this.isNewAnchor = getInt(jsonObject, "rookie") == 1;
        ranktype = getInt(jsonObject, "ranktype");
        rank = getString(jsonObject, "rank");
        ranklist = JsonUtils.getJsonArray(jsonObject, "ranklist");
    }

    /**
     * Example: five rooms a to e give [a,b], [c,d], [e,null]. An empty list gives an empty result,
     * and a null list fails on size().
     */
    public static ArrayList<RoomModel[]> ConvertToList(List<RoomModel> dataList2) {
        ArrayList<RoomModel[]> arrayList = new ArrayList<RoomModel[]>();
        RoomModel[] objs = new RoomModel[2];
        int count = 0;
        int size = dataList2.size();
        for (int i = 0; i < size; i++) {
            objs[count] = dataList2.get(i);
            count++;
            if (count == 2) {
                arrayList.add(objs);
                count = 0;
                // A new array is made after each pair so that later items do not overwrite a pair
                // already added.
                objs = new RoomModel[2];
            }
        }
        // With an odd count the last array is added with its second slot still null.
        if (count > 0) {
            arrayList.add(objs);
        }
        return arrayList;
    }
}
