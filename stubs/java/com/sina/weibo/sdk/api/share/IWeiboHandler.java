// Stand-in for the old Sina Weibo SDK share API (weibosdkcore, not served): only the members this app calls.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    /** Receives the client's answer handed over by IWeiboShareAPI.handleWeiboResponse. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
