/*
 * WebViewClient that logs page start and finish, and sends each URL the WebView is about to load
 * through a WebCmdParser first. If the parser handles the URL, loading is cancelled; otherwise the
 * default WebViewClient decision applies. setWebCmdHandler forwards to whichever parser is
 * current, so after setCmdParser the handler must be set again on the new parser.
 */
package com.eldanex.community.bean;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.live.lib.util.Logger;

/**
 * 处理WebView 基类
 *
 */
public class BaseWebViewClient extends WebViewClient {
	/** log **/
	private static final String TAG = "BaseWebViewClient";

	/** 命令解析 **/
	private WebCmdParser webCmdParser = new WebCmdParser();

	/**
	 * 设置 WebCmdParser
	 * 
	 * @param webCmdParser 命令解析
	 */
	public void setCmdParser(WebCmdParser webCmdParser) {
		this.webCmdParser = webCmdParser;
		if (this.webCmdParser == null) { // 为空时使用默认解析器
			this.webCmdParser = new WebCmdParser();
		}
	}
	
	public void setWebCmdHandler(WebCmdHandler cmdHandler) {
		webCmdParser.setWebCmdHandler(cmdHandler);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.log(TAG, "onPageStarted url=" + url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.log(TAG, "onPageFinished =" + url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.log(TAG, "shouldOverrideUrlLoading url=" + url);
		// Returning true stops the WebView from loading the URL itself.
		if (webCmdParser != null && webCmdParser.handle(url)) { // WebView命令解析
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
