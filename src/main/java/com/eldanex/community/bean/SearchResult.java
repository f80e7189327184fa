/*
 * Builds one search hit from a JSON object in the constructor, then logs that object. The hit
 * holds a user's profile, follow state and room. The room's servers come from the servers array,
 * and the chat server comes from the first entry of csservers. The no-argument constructor leaves
 * every field at its default.
 */
package com.eldanex.community.bean;

import android.text.TextUtils;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.bean.RoomServerAddress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult extends BaseBean {

    private static final long serialVersionUID = 1L;

    public long uid;

    public String nickName;

    public String desc;

    public String gender;

    public String headImgSmall;

    public int level;

    public int follower;

    public boolean isFollow;

    public int weight;

    public boolean isMic;

    public int roomId;

    public ArrayList<RoomServerAddress> servers;

    public RoomServerAddress roomServerAddress;

    public SearchResult() {
        super();
    }

    public SearchResult(JSONObject json) {
        super();
        this.uid = getLong(json, "uid");
        this.nickName = getString(json, "nickname");
        this.desc = getString(json, "description");
        this.gender = getString(json, "gender");
        this.headImgSmall = getString(json, "headImgSmall");
        this.level = getInt(json, "level");
        this.follower = getInt(json, "follower");
        this.isMic = getBoolean(json, "isMic");
        this.isFollow = getBoolean(json, "isFollow");
        this.weight = getInt(json, "weight");
        this.roomId = getInt(json, "rid");
        // The name is trimmed first, so a name of only spaces such as "  " becomes empty. It then
        // falls back below to the uid, for example "1234".
        if (nickName != null) {
            this.nickName = nickName.trim();
        }
        if (TextUtils.isEmpty(nickName)) {
            this.nickName = String.valueOf(uid);
        }
        // The list is created even when the reply has no servers, so callers get an empty list
        // rather than null.
        servers = new ArrayList<RoomServerAddress>();
        JSONArray jsonArray = getArray(json, "servers");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int j = 0; j < jsonArray.length(); j++) {
                RoomServerAddress address = new RoomServerAddress();
                JSONObject arrayJson = getJSONObject(jsonArray, j);
                address.address = getString(arrayJson, "host");
                address.port = getInt(arrayJson, "port");
                servers.add(address);
            }
        }
        //获取聊天服务器地址
        JSONArray csJsonArray = getArray(json, "csservers");
        // Only the first csservers entry is read. If one of its keys is missing, the JSONException
        // is printed and roomServerAddress keeps the partly filled object created just before.
        if (csJsonArray != null && csJsonArray.length() > 0) {
            try {
                roomServerAddress = new RoomServerAddress();
                roomServerAddress.csId = getJSONObject(csJsonArray, 0).getInt("csid");
                roomServerAddress.csHost = getJSONObject(csJsonArray, 0).getString("cshost");
                roomServerAddress.csPort = getJSONObject(csJsonArray, 0).getInt("csport");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Logger.info("SearchResult", "json:" + json.toString());
    }

    /**
     * Repeats the uid fallback for instances made with the no-argument constructor, where nickName
     * is never set.
     */
    public String getNickName() {
        if (TextUtils.isEmpty(nickName)) {
            return String.valueOf(uid);
        }
        return nickName;
    }
}
