/*
 * Result of reporting a share. The constructor stores a caller-supplied tag that parse never
 * touches. parse fills effective, plus a code and a message read from the keys state and msg.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 上报分享结果
 */
public class DiamondFactoryReportShareResult extends BaseBean {

    public int effective;
    public int contentCode;
    public String contentMsg;

    // 与分享类型相关
    public String tag;

    public DiamondFactoryReportShareResult(String tag) {
        super();
        this.tag = tag;

    }

    @Override
    public void parse(JSONObject json) {
        effective = getInt(json, "effective");

        contentCode = getInt(json, "state");
        contentMsg = getString(json, "msg");
    }
}
