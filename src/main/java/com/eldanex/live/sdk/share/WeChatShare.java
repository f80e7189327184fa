/*
 * Shares a web link through the WeChat open SDK, with a thumbnail image. share first checks that
 * WeChat is installed. An http image is downloaded and decoded with Fresco and sent from the
 * pipeline callback; otherwise the link is sent at once with a bundled drawable resource as the
 * thumbnail. sendWebpage builds the request from the Bundle keys url, title, content and image_id.
 * If WeChat is missing, a toast is shown and a ShareFinishedEvent is posted on the event bus after
 * 400 ms instead of sending.
 */
package com.eldanex.live.sdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.bean.event.ShareFinishedEvent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WeChatShare {
    private IWXAPI wxApi;

    public WeChatShare(Context mContext) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", true);
        }

        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    /**
     * Type 0 targets a chat and any other value the Timeline. The app ID is registered again on
     * every call, before the install check.
     */
    public void share(final Context mContext, Bundle shareContent, int type) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", true);
        }

        // 将该app注册到微信
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

        // 检查微信客户端是否存在
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(mContext, "请先安装或者升级微信", Toast.LENGTH_SHORT).show();
            postShareFinishedEvent();
            return;
        }

        String iconUrl = shareContent.getString("image_url");
        // Only a non-empty value starting with "http" goes through the image pipeline; null, empty
        // or other values skip the download and use the image_id resource.
        if (isHttpUrl(iconUrl)) {
            final String imageUrl = iconUrl;
            final Context context = mContext;
            final Bundle params = shareContent;
            final int shareType = type;
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(iconUrl)).setProgressiveRenderingEnabled(true).build();
            // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, so
            // sendWebpage may run off the main thread.
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, mContext).subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    sendWebpage(context, params, shareType, bitmap, imageUrl);
                }

                @Override
                public void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

                }
            }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
        } else {
            sendWebpage(mContext, shareContent, type, null, iconUrl);
        }
    }

    private void sendWebpage(Context mContext, Bundle shareContent, int type, Bitmap iconBitmap,
                             String imageUrl) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = shareContent.getString("url");
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = shareContent.getString("title");// 标题
        msg.description = shareContent.getString("content");// 内容
        req.message = msg;
        // WeChat echoes the transaction string back in its response. The current time in
        // milliseconds keeps it distinct unless two requests start in the same millisecond.
        req.transaction = String.valueOf(System.currentTimeMillis());// 唯一标记
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        // Without a downloaded bitmap the thumbnail comes from the drawable resource under
        // image_id; Bundle.getInt returns 0 when the key is absent.
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    shareContent.getInt("image_id"));
        }

        // ShareConstants shrinks the bitmap and turns it into bytes before it becomes the message
        // thumbnail.
        req.message.thumbData = ShareConstants.toThumbData(ShareConstants.compressThumb(iconBitmap));
        wxApi.sendReq(req);
    }

    /**
     * 延迟发送分享结束事件
     */
    private static void postShareFinishedEvent() {
        // new Handler() binds to the calling thread's Looper, so share must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusManager.getInstance().post(new ShareFinishedEvent());
            }
        }, 400);
    }

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }
}
