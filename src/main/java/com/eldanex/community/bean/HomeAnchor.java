/*
 * Builds one anchor entry for a home list from a JSON object: identity, head images, live name,
 * play URL, ranking numbers and room id. The constructor also collects every servers entry into a
 * list of host and port pairs, and copies the first csservers entry into roomServerAddress. The
 * getters expose uid, name, weight and list position.
 */
package com.eldanex.community.bean;

import android.text.TextUtils;

import com.eldanex.live.sdk.bean.RoomServerAddress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAnchor extends BaseBean {
    public static final long serialVersionUID = 1L;
    public long uid;
    public String userName;
    public String smallHeadImg = "";
    public String bigHeadImg = "";
    public String midHeadImg = "";
    public String liveName;
    public String playUrl;
    public int level;
    public int weight;
    public int gender;
    public int listLocation;
    public String place;

    public String description;
    public int onlineNum;
    public ArrayList<RoomServerAddress> servers;
    public RoomServerAddress roomServerAddress = new RoomServerAddress();
    public int roomId;

    public HomeAnchor() {
    }

    public HomeAnchor(JSONObject data) {
        uid = getLong(data, "uid");
        userName = getString(data, "name");
        smallHeadImg = getString(data, "smallheadimg");
        bigHeadImg = getString(data, "bigheadimg");
        midHeadImg = getString(data, "midheadimg");
        liveName = getString(data, "livename");
        playUrl = getString(data, "video");
        level = getInt(data, "level");
        weight = getInt(data, "weight");
        listLocation = getInt(data, "listLocation");
        onlineNum = getInt(data, "online");
        place = getString(data, "place");
        roomId = getInt(data, "rid");
        description = getString(data, "description");
        // The name is trimmed and, if it is then empty, replaced by the uid; for example name "  "
        // with uid 1024 gives userName "1024".
        if (userName != null) {
            userName = userName.trim();
        }
        if (TextUtils.isEmpty(userName)) {
            userName = String.valueOf(uid);
        }
        // servers is always a fresh list, empty when the array is missing or has no entries.
        servers = new ArrayList<>();
        JSONArray serversArray = getArray(data, "servers");
        if (serversArray != null && serversArray.length() > 0) {
            for (int i = 0; i < serversArray.length(); i++) {
                RoomServerAddress server = new RoomServerAddress();
                // A non-object entry yields a null obj here, which is passed to getString and
                // getInt as is.
                JSONObject obj = getJSONObject(serversArray, i);
                server.address = getString(obj, "host");
                server.port = getInt(obj, "port");
                servers.add(server);
            }
        }

        JSONArray serversArrayCS = getArray(data, "csservers");
        if (serversArrayCS != null && serversArrayCS.length() > 0) {
            // Only the first csservers entry is used; a JSONException from a missing or mistyped
            // cs field is caught and printed, and the fields read before it stay set.
            try {
                roomServerAddress.csId = getJSONObject(serversArrayCS, 0).getInt("csid");
                roomServerAddress.csHost = getJSONObject(serversArrayCS, 0).getString("cshost");
                roomServerAddress.csPort = getJSONObject(serversArrayCS, 0).getInt("csport");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    public long getTargetId() {
        return uid;
    }

    public int getWeight() {
        return weight;
    }

    public String getTargetName() {
        return userName;
    }

    public int getListLocation() {
        return listLocation;
    }
}
