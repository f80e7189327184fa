/*
 * Wraps the Tencent QQ SDK to share one web link to a QQ chat or to Qzone. Both share methods
 * first make sure a Tencent instance exists. They then map the caller's Bundle keys (title,
 * title_url, content, image_url) to the SDK's parameter names through buildParams and pass the
 * Activity-cast context to the SDK. The SDK reports the result on the supplied IUiListener.
 */
package com.eldanex.live.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ分享
 */
public class QQShare {
    /**
     * Static, so every instance shares it; it is passed to Tencent.createInstance whenever an
     * instance is created.
     */
    static String appId = "QQ_APP_ID_PLACEHOLDER";

    private Tencent tencent;

    public QQShare(Context mContext) {
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, mContext);
        }
    }

    /**
     * The context must be an Activity, because it is cast before the SDK call and any other
     * Context throws ClassCastException.
     */
    public void shareToQQ(final Context mContext, Bundle shareContent, IUiListener callback) {
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, mContext);
        }
        Bundle params = buildParams(shareContent, 3);
        tencent.shareToQQ((Activity) mContext, params, callback);
    }

    public void shareToQzone(final Context mContext, Bundle shareContent, IUiListener callback) {
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, mContext);
        }

        Bundle params = buildParams(shareContent, 4);
        tencent.shareToQzone((Activity) mContext, params, callback);
    }

    /**
     * shareType picks the image format: 4 wraps image_url in a one-element string list, and any
     * other value (3 from shareToQQ) stores it as a single string under the same key. Missing
     * source keys become null values.
     */
    private static Bundle buildParams(Bundle shareContent, int shareType) {
        Bundle params = new Bundle();
        params.putString("title", shareContent.getString("title"));
        params.putString("targetUrl", shareContent.getString("title_url"));
        params.putString("summary", shareContent.getString("content"));

        // 4: QQ空间分享, 图片地址以列表传递
        if (shareType == 4) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(shareContent.getString("image_url"));
            params.putStringArrayList("imageUrl", imageUrls);
        } else {
            params.putString("imageUrl", shareContent.getString("image_url"));
        }
        return params;
    }
}
