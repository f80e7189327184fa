/*
 * A WebView that logs each URL passed to loadUrl and skips requests for about:blank. Every other
 * URL goes to WebViewUtil.onLoadUrl with the stored context before the platform load runs.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.eldanex.community.util.WebViewUtil;
import com.eldanex.modules.util.Logger;

public class BaseWebView extends WebView {

    private Context context;

    public BaseWebView(Context context) {
        super(context);
        this.context = context;
    }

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
        Logger.debug("BaseWebView", "loadUrl, url = " + url);
        // An about:blank request returns here, so neither WebViewUtil nor the underlying WebView
        // sees it.
        if ("about:blank".equals(url))
            return;

        WebViewUtil.onLoadUrl(context, url);

        super.loadUrl(url);
    }
}
