/*
 * Extends WebView so that each loadUrl(String) call first stores device, app and user-session
 * values as cookies for the target URL, then loads it. Cookies are written only when
 * WebCookieSync.isOwnSite accepts the URL. Each value is set as its own cookie, then flushed with
 * CookieSyncManager.
 */
package com.eldanex.community.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.eldanex.community.storage.UserSession;
import com.eldanex.community.utils.WebCookieSync;
import com.eldanex.live.lib.widget.app.BaseApplication;

public class CustomWebView extends WebView {

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context) {
		super(context);
	}

	@Override
	public void loadUrl(String url) {
		// Cookies must be stored before super.loadUrl so the request for this URL can carry them.
		setCookies(getContext(), url);
		super.loadUrl(url);
	}

	@SuppressWarnings("deprecation")
	private void setCookies(Context context, String url) {
		if (!WebCookieSync.isOwnSite(url)) {
			return;
		}
		// createInstance must run before the getInstance call at the end, which throws
		// IllegalStateException otherwise.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		StringBuilder sb = new StringBuilder();

		appendCookie(sb, cookieManager, url, "did", BaseApplication.deviceId);
		// The oemid cookie holds the numeric app version code.
		appendCookie(sb, cookieManager, url, "oemid", String.valueOf(BaseApplication.appVersionCode));
		appendCookie(sb, cookieManager, url, "version", BaseApplication.appVersion);
		appendCookie(sb, cookieManager, url, "channel", BaseApplication.channel);
		appendCookie(sb, cookieManager, url, "userid", String.valueOf(UserSession.getUserId()));
		appendCookie(sb, cookieManager, url, "meck", UserSession.getMeck());
		appendCookie(sb, cookieManager, url, "webToken", UserSession.getCurrentUser().webToken);

		CookieSyncManager.getInstance().sync(); // 5.0之前的方法
	}

	private void appendCookie(StringBuilder sb, CookieManager cookieManager, String url, String key, String value) {
		// The shared builder is emptied on each call, so key did with value abc yields exactly
		// did=abc; and a null value is appended as the text null.
		sb.delete(0, sb.length());
		sb.append(key).append("=").append(value).append(";");
		cookieManager.setCookie(url, sb.toString());
	}
}
