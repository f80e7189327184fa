/*
 * Shows a web page whose address comes from an intent extra or, failing that, from the intent's
 * data path. Each resume syncs cookies to the login state and loads the page when the network is
 * up. Each pause swaps in a blank page, so the page is fetched again on every return. A loading
 * indicator shown at creation is dismissed when a page finishes or the activity is destroyed, and
 * the inner clients pass progress and titles back to the host.
 */
package com.eldanex.guagua.ui.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.bean.BaseWebViewClient;
import com.eldanex.community.utils.WindowUtils;
import com.eldanex.community.utils.WebCookieSync;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.community.widget.GGWebView;
import com.eldanex.live.lib.widget.ui.NoNetView;

public class WebViewActivity2 extends Activity {
	protected String url;
	protected WebView webView;
	protected GGWebView ggWebView;
	public static String EXTRA_URL = "url";

	protected String activityId;

	public static String EXTRA_ACTIVITY_ID = "activityid";
	NoNetView noNetView;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openplatform);
		WindowUtils.showLoading(this, null, false, false);
		url = getIntent().getStringExtra(EXTRA_URL);
		activityId = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
		if(TextUtils.isEmpty(url)){
			Uri uri = getIntent().getData();
			// The data path minus its leading slash becomes the address only if isOwnSite accepts
			// it. For a path "/abc", "abc" is checked. A null URI, an empty path or a rejected
			// path leaves url empty.
			url = (uri == null || TextUtils.isEmpty(uri.getPath()) || !WebCookieSync.isOwnSite(uri.getPath().substring(1))) ? "" : uri.getPath().substring(1);
		}
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		ggWebView = (GGWebView)findViewById(R.id.ggwebview);
		noNetView = (NoNetView) findViewById(R.id.noNetView);
		webView = ggWebView.getWebView();
		handler = new Handler();
		WebSettings webSettings = webView.getSettings();
		// With caching off, every load, including the one after each pause, fetches the page
		// again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPageClient());
		webView.setWebChromeClient(new WebViewChromeClient());
	}

	private void syncCookies(){
		if (UserSession.isLoggedIn()) {
			WebCookieSync.syncWebCookies(this, url);
		} else {
			// Logged-out users get all WebView cookies cleared, so no earlier session's cookies
			// reach the page.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for either of these two request codes resyncs cookies and
		// reloads. Other results are ignored.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 2300 || requestCode == 100000)) {
			syncCookies();
			webView.reload();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		syncCookies();
		webView.reload();
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		// Blanking the page stops its content while the activity is hidden; onResume loads url
		// again.
		webView.loadUrl("about:blank");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		syncCookies();
		// Offline, nothing loads here; the listener below loads url once NoNetView reports the
		// network is back.
		if (DensityUtil.isNetworkAvailable(this)) {
			webView.loadUrl(url);
		} else if (!TextUtils.isEmpty(activityId)) {
			setTitle("官方活动");
		}
		noNetView.setNetViewListener(new NoNetView.NetViewListener() {
			@Override
			public void onNetAvailable() {
				try {
					webView.loadUrl(url);
				} catch (Exception e) {
					Logger.printException(e);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CookieSyncManager.getInstance().stopSync();
		WindowUtils.dismissLoading();
	}

	private class WebPageClient extends BaseWebViewClient {
		public WebPageClient() {
			super();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			WindowUtils.dismissLoading();
		}
	}

	private class WebViewChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebChromeClient reports progress from 0 to 100, and it is passed straight to the
			// wrapping view.
			ggWebView.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			setTitle(title);
		}
	}

}
