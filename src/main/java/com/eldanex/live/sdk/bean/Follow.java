/*
 * Follow or unfollow result for the targetUid given at construction. parse sets isFollow from the
 * boolean key result.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/***
 * 关注与取消关注用户回模型
 */
public class Follow extends BaseBean {
    /**
     * 目标用户uid
     */
    public long targetUid;
    /**
     * 关注标识
     */
    public boolean isFollow;

    public Follow(long targetUid) {
        this.targetUid = targetUid;
    }

    @Override
    public void parse(JSONObject json) {
        isFollow = getBoolean(json,"result");

    }

}
