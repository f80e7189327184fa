/*
 * Turns a login response into public fields and tags it with the login type given at construction,
 * normally one of the LOGIN_TYPE_ strings. parse reads the id, meck, nickname, new-user flag, web
 * token, admin flag and two auth tokens. It does not call BaseBean's parse. When a web token is
 * present, it also stores the token, meck and uid in the "jufan" preferences. GuaguaLoginResolve
 * inherits all of this unchanged.
 */
package com.eldanex.community.bean;

import android.text.TextUtils;

import com.eldanex.community.LiveApplication;
import com.eldanex.live.lib.util.PreferenceUtils;

import org.json.JSONObject;

public class LoginResolve extends BaseBean {
    public static final String LOGIN_TYPE_RENEW = "renew";
    public static final String LOGIN_TYPE_PHONE = "phone";
    public static final String LOGIN_TYPE_REGISTER = "register";
    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_WEIBO = "weibo";
    public static final String LOGIN_TYPE_WECHAT = "wechat";

    public String loginType;
    public String meck;
    public String nickName;
    public long uid;
    public boolean isNew;
    public String webToken;
    public String password;
    public int isAdmin;
    public String authtoken;
    public String guagua_authtoken;

    public LoginResolve(String loginType) {
        this.loginType = loginType;
    }

    @Override
    public void parse(JSONObject result) {
        uid = getLong(result, "guagua_id");
        meck = getString(result, "meck");
        nickName = getString(result, "nickname");
        // isNew is true only for a positive "isnp"; 0 or a negative value gives false.
        isNew = getInt(result, "isnp") > 0;
        webToken = getString(result, "webToken");
        // This is the only read here that passes an explicit 0 as a third argument.
        isAdmin = getInt(result,"isAdmin",0);
        authtoken = getString(result,"login.authToken");
        guagua_authtoken = getString(result,"guagua.authToken.login");

        // uid + "" always has at least one digit, so this check depends only on whether webToken
        // is empty.
        if(!TextUtils.isEmpty(webToken) && !TextUtils.isEmpty(uid + "")) {
            // All three values go to the same "jufan" preference file; meck is written even when
            // it is empty.
            PreferenceUtils.putString(LiveApplication.getInstance2(), "jufan", "jufan_web_token", webToken);
            PreferenceUtils.putString(LiveApplication.getInstance2(), "jufan", "jufan_meck", meck);
            PreferenceUtils.putString(LiveApplication.getInstance2(), "jufan", "jufan_uid", uid + "");
        }
    }

    /**
     * Adds only a constructor, so only the class distinguishes it from a plain LoginResolve.
     */
    public static class GuaguaLoginResolve extends LoginResolve{
        public GuaguaLoginResolve(String loginType) {
            super(loginType);
        }
    }
}
