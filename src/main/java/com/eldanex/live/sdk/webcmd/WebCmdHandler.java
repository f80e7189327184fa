/*
 * Callback contract called by WebCmdParser.dispatch, one method per numeric command ID. The
 * arguments come from the command's numbered parameters. CmdWebViewClient reaches it only for URLs
 * that match the command prefix.
 */
package com.eldanex.live.sdk.webcmd;

import android.util.SparseArray;

/**
 * 网页跳转命令
 */
public interface WebCmdHandler {
	void setStatus(int state);
	void onEventWithValue(int event, String msg);
	void onPageReady();
	
	void openUrl(String url);
	void closeWindow();

	void onCallback(String callbackString);
	void onRefreshPage();
	void onSetTitle(String title);
	void onShowToast(String msg);
	void onHideLoading();
	void onEventByName(String name);
	void onBack();
	void onParamsReceived(SparseArray<String> params);
	void onShare(String title, String content, String shareUrl);
	void onShareWithImage(String shareTitle, String shareContent, String shareUrl,
						  String imageUrl, String thumbUrl);

    void onCloseAll();

    void onHideToolbar();
}
