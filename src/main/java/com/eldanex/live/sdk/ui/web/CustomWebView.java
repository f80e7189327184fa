/*
 * A WebView that writes a fixed set of cookies for the target URL before every loadUrl call, but
 * only when WebCookieSync.isOwnSite accepts that URL. The cookies carry device and app details
 * from BaseApplication and account details and tokens from the LiveSdkManager singleton. Each pair
 * is set with its own setCookie call, and the cookie store is then synced.
 */
package com.eldanex.live.sdk.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.eldanex.community.utils.WebCookieSync;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.sdk.LiveSdkManager;

public class CustomWebView extends WebView {
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void loadUrl(String url) {
        // Cookies are written before super.loadUrl so they are already in the CookieManager when
        // the request is made.
        syncCookies(getContext(), url);
        super.loadUrl(url);
    }

    /**
     * 将cookie同步到WebView
     * @param context
     * @param url 网址
     */
    private void syncCookies(Context context, String url) {
        // URLs that isOwnSite rejects load with no cookies written by this class.
        if (!WebCookieSync.isOwnSite(url)) {
            return;
        }
        // createInstance has to run before the CookieSyncManager.getInstance().sync() call at the
        // end, which throws if no instance exists.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        StringBuilder sb = new StringBuilder();
        appendCookie(sb, cookieManager, url, "did", BaseApplication.deviceId);
        appendCookie(sb, cookieManager, url, "oemid", String.valueOf( BaseApplication.appVersionCode));
        appendCookie(sb, cookieManager, url, "version", BaseApplication.appVersion);
        appendCookie(sb, cookieManager, url, "channel", BaseApplication.channel);
        appendCookie(sb, cookieManager, url, "userid", String.valueOf(LiveSdkManager.getInstance().getUid()));
        appendCookie(sb, cookieManager, url, "openid", LiveSdkManager.getInstance().getOpenId());
        appendCookie(sb, cookieManager, url, "meck", LiveSdkManager.getInstance().getMeck());
        appendCookie(sb, cookieManager, url, "accesstoken", LiveSdkManager.getInstance().getAccessToken());
        appendCookie(sb, cookieManager, url, "webToken", LiveSdkManager.getInstance().getWebToken());
        appendCookie(sb, cookieManager, url, "logintype", LiveSdkManager.getInstance().extraInfo);


        CookieSyncManager.getInstance().sync();
    }

    /**
     * The buffer is cleared first, so each setCookie call gets exactly one "key=value;" pair; for
     * example key "version" with value "1.2" gives "version=1.2;". A null value is appended as the
     * text "null".
     */
    private void appendCookie(StringBuilder buf, CookieManager cookieManager, String url, String key, String value) {
        buf.delete(0, buf.length());
        buf.append(key).append("=").append(value).append(";");
        cookieManager.setCookie(url, buf.toString());
    }

}
