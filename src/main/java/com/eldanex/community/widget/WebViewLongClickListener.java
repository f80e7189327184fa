/*
 * The GGWebView argument is not kept; returning true marks every long press as handled.
 */
package com.eldanex.community.widget;

import android.view.View;

/**
 * Long-press listener of GGWebView's web view: consumes the long press, so no text-selection or
 * context menu opens.
 */
class WebViewLongClickListener implements View.OnLongClickListener {

	WebViewLongClickListener(GGWebView webView) {
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
