/*
 * Share outcome built from a state code and error text passed to the constructor rather than
 * parsed from JSON.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

/**
 * 分享回调
 */
public class ShareRespState extends BaseBean {
    /**
     * 分享状态
     */
    public int shareState;
    public String errorString;

    public ShareRespState(int shareState, String errorString) {
        this.errorString = errorString;
        this.shareState = shareState;
    }
}
