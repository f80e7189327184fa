/*
 * A WebViewClient that intercepts navigations and lets WebCmdParser turn command URLs into
 * WebCmdHandler calls. A URL the parser accepts is consumed and never loaded; any other URL falls
 * through to the default WebView handling. Page start and finish are only logged.
 */
package com.eldanex.live.sdk.webcmd;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.live.lib.util.Logger;

public class CmdWebViewClient extends WebViewClient {
    private WebCmdParser cmdParser = new WebCmdParser();

    /**
     * A null argument is replaced by a new parser, so cmdParser is never null afterwards. A
     * handler set earlier stays on the old parser, so set the parser before the handler.
     */
    public void setCmdParser(WebCmdParser cmdParser) {
        this.cmdParser = cmdParser;
        if (this.cmdParser == null) {
            this.cmdParser = new WebCmdParser();
        }
    }

    public void setWebCmdHandler(WebCmdHandler webCmdHandler) {
        cmdParser.setWebCmdHandler(webCmdHandler);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.debug("BaseWebViewClient", "onPageStarted url=" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.debug("BaseWebViewClient", "onPageFinished =" + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("BaseWebViewClient", "shouldOverrideUrlLoading url=" + url);
        if (cmdParser != null && cmdParser.handleUrl(url)) {
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
