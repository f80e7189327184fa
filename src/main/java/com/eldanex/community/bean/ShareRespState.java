/*
 * Carries the result of a share action as a state code and error text, both fixed at construction.
 */
package com.eldanex.community.bean;

public class ShareRespState extends com.eldanex.live.lib.net.http.BaseBean {

    public int shareState;

    public String errorString;

    public ShareRespState(int shareState, String errorString) {
        super();
        this.shareState = shareState;
        this.errorString = errorString;
    }

}
