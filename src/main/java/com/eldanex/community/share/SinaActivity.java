/*
 * Takes a share request from the "bundle" intent extra, builds a Weibo message from it and hands
 * it to the SDK share object, then closes once a response comes back. onCreate creates and
 * prepares the share object. On a fresh start it routes the Bundle through shareFromBundle to
 * shareImage or shareText, and it records in the static sinaReady flag whether sharing could
 * begin. Responses come in through the intent, handled in onCreate after recreation and in
 * onNewIntent, and the a(...) override posts a ShareRespState on the event bus before finishing.
 * Event bus registration starts in onCreate and is dropped in both finish and onDestroy.
 */
package com.eldanex.community.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.eldanex.community.R;
import com.eldanex.community.bean.ShareRespState;
import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.lib.utils.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.h;
import com.sina.weibo.sdk.api.share.l;

/**
 * 新浪微博分享回调Activity
 */
public class SinaActivity extends Activity implements com.sina.weibo.sdk.api.share.e.a {

	/** 微博分享接口实例 */
	private f shareApi;

	/**
	 * Static, so it is shared by every instance and keeps its value after the activity is gone:
	 * true once sharing could start, false when the client check failed.
	 */
	public static boolean sinaReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusHolder.getInstance().register(this);
		setContentView(R.layout.li_activity_sina);

		// 创建微博分享接口实例
		shareApi = l.a(this, "");
		// 注册第三方应用到新浪微博客户端中
		shareApi.b();

		// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
		// 需要接收微博客户端返回的数据
		if (savedInstanceState != null) {
			// This activity is passed because it implements the response interface whose a(...)
			// method is overridden below.
			shareApi.a(getIntent(), this);
		}

		if (shareApi.a()) {
			// 检查微博客户端环境是否正常
			// Bundle中包含的信息：需要分享的图片|文字; a recreated activity has shared already
			if (savedInstanceState == null) {
				shareFromBundle(getIntent().getBundleExtra("bundle"));
			}
			sinaReady = true;
		} else {
			// 系统中关联新浪的应用不可用，比如用户未安装新浪微博客户端时不可用
			ToastUtils.show(getApplicationContext(),
					R.string.li_ssdk_sina_client_inavailable);
			// finish() only schedules teardown, so the lines after it still run and the flag is
			// still cleared.
			finish();
			sinaReady = false;
		}
		Logger.log("SinaActivity", "sina-onCreate");
	}

	/**
	 * 分享Bundle数据中携带的内容
	 */
	public void shareFromBundle(Bundle bundle) {
		if (bundle != null) {
			// The key is read exactly as spelled, "resouce". A value of 1 selects the image path;
			// any other value, including 0 from a missing key, goes to text with a null thumbnail.
			if (bundle.getInt("resouce") == 1) {
				shareImage(bundle);
			} else {
				shareText(bundle, null);
			}
		}
	}

	/**
	 * 分享截屏图片
	 */
	private void shareImage(Bundle bundle) {
		try {
			// 初始化微博的分享消息
			ImageObject imageObj = new ImageObject();
			// image_data is read as a file path. BitmapFactory.decodeFile returns null for a
			// missing or undecodable file, and that null goes straight into the image object.
			imageObj.setImageObject(BitmapFactory.decodeFile(bundle
					.getString("image_data")));

			com.sina.weibo.sdk.api.a weiboMessage = new com.sina.weibo.sdk.api.a();
			weiboMessage.b = imageObj;

			// 用transaction唯一标识一个请求
			h request = new h();
			// The current time in milliseconds becomes the transaction string.
			request.a = String.valueOf(System.currentTimeMillis());
			request.b = weiboMessage;

			// 发送请求消息到微博，唤起微博分享界面
			shareApi.a(this, request);
		} catch (Exception e) {
			// Any exception while building or sending closes the activity without posting a
			// ShareRespState.
			finish();
		}
	}

	/**
	 * 分享文本消息
	 */
	private void shareText(final Bundle tempBundle, final Bitmap bmp) {
		try {
			// 初始化微博的分享消息
			TextObject textObject = new TextObject();
			textObject.g = tempBundle.getString("content");

			com.sina.weibo.sdk.api.a weiboMessage = new com.sina.weibo.sdk.api.a();
			weiboMessage.a = textObject;

			// A webpage object is attached only when is_reading is true. It carries the url extra
			// and bmp as its thumbnail, and bmp is null when the call comes from shareFromBundle.
			if (tempBundle.getBoolean("is_reading", false)) {
				WebpageObject webpage = new WebpageObject();
				webpage.c_3 = com.sina.weibo.sdk.utils.j.a();
				webpage.d = "";
				webpage.e = "";
				webpage.setThumbImage(bmp);
				webpage.a = tempBundle.getString("url");
				webpage.g = "";
				weiboMessage.c_3 = webpage;
			}
			// 用transaction唯一标识一个请求
			h request = new h();
			request.a = String.valueOf(System.currentTimeMillis());
			request.b = weiboMessage;

			// 发送请求消息到微博，唤起微博分享界面
			shareApi.a(this, request);
		} catch (Exception e) {
			// Same as the image path: a failure finishes the activity with nothing posted.
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A response delivered to an already running instance is handled here, with this activity
		// as the receiver, the same as in onCreate.
		shareApi.a(intent, this);
	}

	/*
	 * 接收微博客户端返回的分享结果，并通过事件总线通知分享状态
	 */
	@Override
	public void a(com.sina.weibo.sdk.api.share.c baseResp) {
		// A null response still closes the activity but posts nothing, so listeners only hear of
		// responses that actually arrived.
		if (baseResp != null) {
			EventBusHolder.getInstance().post(new ShareRespState(baseResp.b, baseResp.c));
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("SinaActivity", "sina-onResume");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from any started activity closes this one, whatever the result code.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log("SinaActivity", "sina-onPause");
	}

	@Override
	protected void onDestroy() {
		EventBusHolder.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Unregistering here as well as in onDestroy drops event subscriptions as soon as
		// finishing begins.
		EventBusHolder.getInstance().unregister(this);
		super.finish();
	}
}
