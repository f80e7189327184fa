/*
 * The base activity keeps the shared ActivityStack current across create and destroy, and reports
 * page resume and pause to StatsUtil. It also attaches a custom title bar layout whenever
 * isTitleBarEnabled() returns true. The title bar only works if the feature is requested in
 * onCreate and the layout is set in setContentView; after that the title views are bound for
 * setTitle and the show…Button helpers. Back presses and the left title button both end in
 * finish(), which also cancels every pending request held by HttpRequestManager.
 */
package com.eldanex.live.lib.widget.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.live.lib.net.http.request.HttpRequestManager;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.TitleView;

public abstract class BaseFragmentActivity extends FragmentActivity {

	protected TitleView titleBar;

	protected ImageButton leftButton, rightButton;

	protected TextView titleText;

	protected Activity activity;
	protected boolean started = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		ActivityStack.addActivity(activity);
		if (isTitleBarEnabled()) {
			// The window feature must be requested before any content view is set, which is why it
			// is done here and not in setContentView.
			activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsUtil.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ToastUtils.cancelToast();
		StatsUtil.onPagePause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
	}

	@Override
	protected void onDestroy() {
		// The activity is removed before super.onDestroy(), so ActivityStack no longer reports it
		// as top while it is being torn down.
		ActivityStack.removeActivity(activity);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// The shared request manager is cleared, so finishing any activity cancels all requests,
		// including those made by other activities still on the stack.
		HttpRequestManager.getInstance().cancelAllRequests();
	}

	public void onLeftBtnClick(View v) {
		finish();
	}

	public void onRightBtnClick(View v) {
        // The default right-button action only shows the literal "right" toast, and only when this
        // activity is on top of ActivityStack.
        ToastUtils.showToast(this, "right", true);
	}

	@Override
	public void setTitle(int titleId) {
		// titleText is null until setContentView binds it, or for good if the title bar is
		// disabled, so the title is silently dropped in those cases.
		if (null != titleText) {
			titleText.setText(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (null != titleText) {
			titleText.setText(title);
		}
	}

	/**
	 * This returns null if the title bar is disabled or setContentView has not run yet.
	 */
	protected ImageButton showRightButton(int resId) {
		if (null != rightButton) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(resId);
			return rightButton;
		}
		return null;
	}

	protected ImageButton showLeftButton(int resId) {
		if (null != leftButton) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setImageResource(resId);
			return leftButton;
		}
		return null;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (isTitleBarEnabled()) {
			// The custom title layout is installed after the content view is set, and only then
			// can the title views be found by id.
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.li_title_view);
			titleBar = (TitleView) this.findViewById(R.id.navigatebar);
			leftButton = (ImageButton) this.findViewById(R.id.title_button_left);
			rightButton = (ImageButton) this.findViewById(R.id.title_button_right);
			titleText = (TextView) this.findViewById(R.id.title_text);
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (isTitleBarEnabled()) {
			activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.li_title_view);
			titleBar = (TitleView) this.findViewById(R.id.navigatebar);
			leftButton = (ImageButton) this.findViewById(R.id.title_button_left);
			rightButton = (ImageButton) this.findViewById(R.id.title_button_right);
			titleText = (TextView) this.findViewById(R.id.title_text);
		}
	}

	@Override
	public void onBackPressed() {
		Logger.info("BaseFragmentActivity", "onBackPressed()");
		// Back is routed through onLeftBtnClick, so a subclass that overrides that method changes
		// both the back key and the left button.
		onLeftBtnClick(null);
	}

	protected boolean isStarted() {
		return started;
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		try {
			// Any exception is swallowed, for example the one thrown when the receiver was never
			// registered or was already unregistered.
			super.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Subclasses return false to skip both the window feature request and the title view binding.
	 */
	protected boolean isTitleBarEnabled() {
		return true;
	}
}
