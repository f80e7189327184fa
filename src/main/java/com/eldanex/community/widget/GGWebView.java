/*
 * A frame layout that inflates a progress bar and a pull-to-refresh web view, and exposes the
 * inner WebView. Page progress drives the bar, which hides at 100. addErrorView builds a hidden
 * pull-to-refresh error page with a logo and message on top of the web view, and showErrorView
 * reveals it. finishRefresh ends the pull on both views and can scroll the page to the top after a
 * delay.
 */
package com.eldanex.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.util.DisplayUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class GGWebView extends FrameLayout {
	ProgressBar progressBar;
	PullToRefreshWebView pullToRefreshWebView;
	PullToRefreshScrollView errorScrollView;
	WebView webView;
	Context context;

	public GGWebView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public GGWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public GGWebView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
		
	}

	private void initView() {
		// Inflated with a null parent and added afterwards, so the root takes FrameLayout's
		// default match-parent params, not those in its XML.
		View root = LayoutInflater.from(getContext()).inflate(R.layout.view_webview, null);
		this.addView(root);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.view_pull_to_refresh_web_view);
		webView = (WebView) pullToRefreshWebView.getRefreshableView();
		webView.setOnLongClickListener(new WebViewLongClickListener(this));
	}

	public final WebView getWebView() {
		return webView;
	}

	@SuppressLint("NewApi")
	public final void setProgress(int newProgress) {
		if (newProgress == 100)
			progressBar.setVisibility(View.GONE);
		else {
			progressBar.setVisibility(View.VISIBLE);
			// Below API 11 the progress is always set; from 11 on it is set only while the bar is
			// activated.
			if (Build.VERSION.SDK_INT < 11 || progressBar.isActivated()) {
				progressBar.setProgress(newProgress);
			}
		}
	}

	public final void finishRefresh(final boolean isScrollToTopWhenloadFinished) { // 取消掉pull
		pullToRefreshWebView.onRefreshComplete();
		// errorScrollView exists only after addErrorView, so this call expects that to have run.
		errorScrollView.onRefreshComplete();

		// The scroll to the top runs 500 ms later through post, and only when the flag was passed
		// as true.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isScrollToTopWhenloadFinished) {
					getWebView().scrollTo(0, 0);
				}
			}

		}, 500);
	}

	public final void addErrorView() {
		// Guarded so repeated calls add a single error view, which starts hidden and sits above
		// the web view because it is added last.
		if (errorScrollView == null) {
			PullToRefreshScrollView errorScrollView = new PullToRefreshScrollView(getContext(), PullToRefreshBase.Mode.PULL_FROM_START);
			errorScrollView.setBackgroundResource(R.drawable.bg_tweettext);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			errorScrollView.setLayoutParams(lp);
			errorScrollView.setVerticalScrollBarEnabled(false);
			TextView text = new TextView(getContext());
			text.setText("获取失败，请下来刷新");

			Drawable logo = DisplayUtil.getDrawable(R.drawable.logo, context);
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// minimum size.
			logo.setBounds(0, 0, logo.getMinimumWidth(), logo.getMinimumHeight());

			text.setCompoundDrawables(null, logo, null, null);

			android.widget.FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER;
			text.setLayoutParams(textParams);
			errorScrollView.addView(text);
			this.errorScrollView = errorScrollView;
			errorScrollView.setVisibility(View.GONE);
			addView(this.errorScrollView);
		}
	}

	public final void showErrorView() {
		if (errorScrollView != null) {
			errorScrollView.setVisibility(View.VISIBLE);
		}
	}

	public final int getErrorViewVisibility() {
		return errorScrollView.getVisibility();
	}

	public final PullToRefreshScrollView getErrorView() {
		return this.errorScrollView;
	}
}
