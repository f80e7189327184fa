/*
 * Passes a share request to the Weibo client: onCreate registers with the Weibo SDK and, on a
 * fresh start with the client installed, reads the "bundle" extra, fetches the optional image
 * through Fresco and sends one multi-message request. The client's answer comes back through
 * onNewIntent, or through the held intent after recreation, into onResponse, which posts a
 * ShareRespState on the event bus and finishes. A failure while building the request, and
 * onActivityResult, also end the activity; finish() and onDestroy both unregister it from the bus.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.bean.ShareRespState;
import com.eldanex.live.sdk.util.StringUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

public class SinaActivity extends Activity implements IWeiboHandler.Response {
    /** 微博分享接口实例 */

    private IWeiboShareAPI weiboShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        setContentView(R.layout.li_activity_sina);
		/*
		 * 第一步：实例化接口为成员变量
		 */
        weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");

		/*
		 * 第二步：将应用注册到微博客户端
		 */
        weiboShareAPI.registerApp();

        // 当 Activity 被重新创建时, 接收微博客户端返回的数据
        if (savedInstanceState != null) {
            weiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        // If this check fails, a toast is shown and the activity finishes without sharing. A
        // recreated activity has shared already and only waits for the answer.
        if (weiboShareAPI.isWeiboAppInstalled()) {
            Intent intent = getIntent();
            Bundle bundleExtra = intent.getBundleExtra("bundle");
            if (savedInstanceState == null) {
                loadImageAndShare(bundleExtra);
            }
        } else {
            ToastUtils.showToastById(getApplicationContext(), R.string.li_ssdk_sina_client_inavailable, true);
            finish();
        }

        Logger.info(SinaActivity.class.getSimpleName(), "sina-onCreate");
    }

    public void loadImageAndShare(final Bundle bundle) {
        // With no bundle nothing is shared and the activity stays open until something else
        // finishes it.
        if (bundle != null) {
            String imageUrl = bundle.getString("image_url");
            // Without an image_url the share goes straight to shareToWeibo, which then falls back
            // to the image_id resource.
            if (StringUtils.isNotEmpty(imageUrl)) {
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(imageUrl))
                        .setProgressiveRenderingEnabled(true)
                        .build();
                // 先加载网络图片, 加载完成后再分享
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this).subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {

                    @Override
                    public void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
                        shareToWeibo(bundle, null);
                    }

                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        shareToWeibo(bundle, bitmap);
                    }
                }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
            } else {
                shareToWeibo(bundle, null);
            }
        }
    }

    private void shareToWeibo(Bundle bundle, Bitmap bitmap) {
        try {
            TextObject textObject = new TextObject();
            textObject.text = bundle.getString("content");

            ImageObject imageObject = new ImageObject();
            if (bitmap != null) {
                imageObject.setImageObject(bitmap);
            } else {
                // Without a fetched bitmap the image comes from the resource id in image_id; this
                // bitmap also becomes the thumbnail when a link is attached.
                bitmap = BitmapFactory.decodeResource(getResources(), bundle.getInt("image_id"));
                imageObject.setImageObject(bitmap);
            }
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = textObject;
            message.imageObject = imageObject;

            // 需要时附带网页链接
            boolean isReading = bundle.getBoolean("is_reading", false);
            // is_reading adds a webpage object pointing at the url extra, with a fresh GUID as its
            // identifier.
            if (isReading) {
                WebpageObject webpageObject = new WebpageObject();
                webpageObject.identify = Utility.generateGUID();
                webpageObject.title = "网页链接";
                webpageObject.description = "";
                webpageObject.setThumbImage(bitmap);
                webpageObject.actionUrl = bundle.getString("url");
                webpageObject.defaultText = "";
                message.mediaObject = webpageObject;
            }

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the request's transaction string.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;
            weiboShareAPI.sendRequest(this, request);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从微博分享返回当前应用时, 接收微博客户端返回的数据
        weiboShareAPI.handleWeiboResponse(intent, this);
    }


    /**
     * 接收微博客户端返回的分享结果。
     *
     * @param baseResponse 微博返回数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        // A null response posts nothing but still finishes the activity.
        if (baseResponse != null) {
            EventBusManager.getInstance().post(new ShareRespState(baseResponse.errCode,baseResponse.errMsg));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.info(SinaActivity.class.getSimpleName(), "sina-onResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, whatever its codes, closes this activity.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(SinaActivity.class.getSimpleName(), "sina-onPause");
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Unregistering here as well as in onDestroy takes the activity off the event bus as soon
        // as it starts finishing.
        EventBusManager.getInstance().unregister(this);
        super.finish();
    }
}
