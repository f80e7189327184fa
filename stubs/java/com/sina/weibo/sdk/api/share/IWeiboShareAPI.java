// Stand-in for the old Sina Weibo SDK share API (weibosdkcore, not served): only the members this app calls.
// Plain stand-in for the Weibo client: it takes a share request, keeps the message as posted and returns
// to the sharing activity with its answer (0, posted) in the intent, as the client does; handleWeiboResponse hands
// that answer to the activity's IWeiboHandler.Response. No network.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class IWeiboShareAPI {

    /** The last message the client posted. */
    public static WeiboMultiMessage posted;

    public boolean registerApp() {
        return true;
    }

    /**
     * Always true, whereas the SDK checks whether the Weibo client is installed on the device.
     */
    public boolean isWeiboAppInstalled() {
        return true;
    }

    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
        posted = request.multiMessage;
        activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("_weibo_resp_errcode", 0).putExtra("_weibo_transaction", request.transaction));
        return true;
    }

    /** Answers false when the intent carries no answer from the client. */
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (!intent.hasExtra("_weibo_resp_errcode")) {
            return false;
        }
        handler.onResponse(new BaseResponse(intent.getIntExtra("_weibo_resp_errcode", 2), intent.getStringExtra("_weibo_resp_errstr")));
        return true;
    }
}
