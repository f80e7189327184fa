/*
 * Wraps one RoomUserInfo whose uid is fixed when the result is made, then parses the reply into
 * it.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another user's profile from the user-info API, parsed into a RoomUserInfo.
 */
public class UserInfoResult extends BaseBean {

    public final RoomUserInfo user;

    public UserInfoResult(long uid) {
        // The uid given here is the key the reply is filed under; e.g. uid 42 wraps the reply as
        // {"42": reply}.
        user = new RoomUserInfo(uid);
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        // RoomUserInfo reads the user object keyed by its uid.
        user.parse(new JSONObject().put(String.valueOf(user.uid), json));
    }
}
