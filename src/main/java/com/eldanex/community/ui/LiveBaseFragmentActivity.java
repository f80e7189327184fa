/*
 * A base activity that records whether it is between onResume and onPause and shows toasts only in
 * that state. It holds at most one loading dialog and dismisses it on destroy. Subclasses override
 * hasRightButton to report a right title-bar button.
 */
package com.eldanex.community.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;

public class LiveBaseFragmentActivity extends BaseFragmentActivity {
	//启动时间点
	public static long startTime = System.currentTimeMillis();
	private boolean resumed = false;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoadingDialog();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected boolean isStarted() {
		return resumed;
	}

	protected void showToast(String msg) {
		if (isStarted()) {
			ToastUtils.showToast(this, msg, true);
		}
	}

	protected void showLoadingDialog() {
		// While a dialog is held, further calls do nothing, so dialogs never stack.
		// dismissLoadingDialog clears the reference, so the next call makes a new one.
		if (loadingDialog == null) {
			loadingDialog = UiUtils.showLoadingDialog(this, "", false, false);
		}
	}

	protected void dismissLoadingDialog() {
		UiUtils.dismissLoadingDialog(loadingDialog);
		loadingDialog = null;
	}

	/** Whether the screen has a right title-bar button (screens that have one set its image themselves). */
	protected boolean hasRightButton() {
		return false;
	}
}
