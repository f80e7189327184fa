/*
 * Holds the current user's profile and is also the parser for it. parse copies the profile fields
 * it knows from one JSON object. Tokens, password, coin, identity and the other account fields are
 * public and not touched by parse. String fields start as "" rather than null until something
 * assigns them, and preCoin starts at "-1".
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户信息；同时是 cgi/user/getUserInfo 的解析器
 */
public class LiveUserInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    public long guagua_id;
    public String meck = "";
    public String guagua_name = "";
    public boolean isNP;
    public int isAdmin;
    public String webToken = "";
    public String authtoken = "";
    public String guagua_authtoken = "";
    public String password = "";
    public String headImgSmall = "";
    public String headImgMid = "";
    public String headImgBig = "";
    public int level;
    public String idiograph = "";
    /** 0 男，1 女 */
    public int gender;
    public String place = "";
    public long follow;
    public long follower;
    public boolean isConPhone;
    public String coin = "";
    /** 充值前的余额，-1 表示无 */
    public String preCoin = "-1";
    public IdentityModel mIdentityModel = new IdentityModel();
    public long totalMicTime;
    public long monthMicTime;
    public boolean isGuaguaPlayOpen;
    public boolean isNewUser;
    public long regTime;

    @Override
    public void parse(JSONObject json) throws JSONException {
        // A null object leaves every field as it was.
        if (json == null) {
            return;
        }
        guagua_id = getLong(json, "id");
        // nickname goes through optString, which gives "" when the key is absent, while the other
        // fields use the BaseBean helpers.
        guagua_name = json.optString("nickname");
        headImgSmall = getString(json, "headImgSmall");
        headImgMid = getString(json, "headImgMid");
        headImgBig = getString(json, "headImgBig");
        level = getInt(json, "level");
        // The JSON key "description" feeds idiograph.
        idiograph = getString(json, "description");
        gender = getInt(json, "gender");
        place = getString(json, "place");
        follow = getLong(json, "follow");
        follower = getLong(json, "follower");
        totalMicTime = getLong(json, "totalMicTime");
        monthMicTime = getLong(json, "monthMicTime");
    }
}
