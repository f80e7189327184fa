/*
 * Thin helpers over the live base activity. showToast looks up a string id and passes true to
 * ToastUtils, and the other three methods forward unchanged to getString or showRightButton.
 */
package com.eldanex.community.ui;

import com.eldanex.live.lib.widget.toast.ToastUtils;

/**
 * Base of the older screens: the live base activity (title bar, loading dialog, toasts) plus toasts by string id.
 */
public class BaseActivity extends LiveBaseFragmentActivity {

	protected void showToast(int resId) {
		ToastUtils.showToast(this, getString(resId), true);
	}

	protected void setRightButtonImage(int resId) {
		showRightButton(resId);
	}

	protected String getResString(int resId) {
		return getString(resId);
	}

	protected String getStringById(int resId) {
		return getString(resId);
	}
}
