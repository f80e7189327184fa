/*
 * Single entry point for sharing a Bundle of link content to QQ, Qzone, a WeChat chat, the WeChat
 * Timeline or Weibo. The constructor builds one QQShare and one WeChatShare from the given
 * context, and every share call reuses them with that same context. Weibo alone is handled by a
 * separate screen started from the caller's Activity.
 */
package com.eldanex.live.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;

public class ShareManager {
    private QQShare qqShare;
    /**
     * The QQ and Qzone calls cast this context to Activity, so those two need the manager built
     * with an Activity.
     */
    private Context context;
    private WeChatShare wechatShare;

    public ShareManager(Context context) {
        this.context = context;
        qqShare = new QQShare(context);
        wechatShare = new WeChatShare(context);
    }

    /**
     * 通过QQ分享
     * @param shareContent 分享内容
     * @param callback 回调函数
     */
    public void shareToQQ(Bundle shareContent, IUiListener callback) {
        qqShare.shareToQQ(context, shareContent, callback);
    }

    /**
     * 通过QQ空间分享
     * @param shareContent 分享内容
     * @param callback 回调函数
     */
    public void shareToQzone(Bundle shareContent, IUiListener callback) {
        qqShare.shareToQzone(context, shareContent, callback);
    }

    /**
     * 分享到微信
     * @param shareContent 分享内容
     */
    public void shareToWeChat(Bundle shareContent) {
        // Scene 0 sends to a WeChat chat; sendWebpage maps any other value, such as the 1 below,
        // to the Timeline.
        wechatShare.share(context, shareContent, 0);
    }

    /**
     * 分享到微信朋友圈
     * @param shareContent 分享内容
     */
    public void shareToWeChatTimeline(Bundle shareContent) {
        wechatShare.share(context, shareContent, 1);
    }

    /**
     * 分享到微博: SinaActivity shares the "bundle" extra through the Weibo client
     * @param shareContent 分享内容
     */
    public void shareToWeibo(Activity activity, Bundle shareContent) {
        // The screen is named by a class-name string rather than a class reference, so renaming or
        // moving it breaks this call only at runtime.
        activity.startActivity(new Intent().setClassName(activity, "com.eldanex.live.sdk.ui.SinaActivity").putExtra("bundle", shareContent));
    }
}
