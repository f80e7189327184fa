/*
 * WebView subclass that logs every URL passed to loadUrl and drops requests for about:blank. For
 * any other URL it syncs web cookies through WebCookieSync before handing the URL to the standard
 * loader.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.eldanex.community.utils.WebCookieSync;
import com.eldanex.live.lib.util.Logger;

public class BaseWebView extends WebView {

	private static final String TAG = BaseWebView.class.getSimpleName();
	private Context context;

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void loadUrl(String url) {
		Logger.log(TAG, "loadUrl, url = " + url);
		// about:blank returns early, so it is neither cookie-synced nor loaded.
		if ("about:blank".equals(url)) {
			return;
		}
		WebCookieSync.syncWebCookies(context, url);
		super.loadUrl(url);
	}
}
