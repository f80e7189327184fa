/*
 * Base screen for the personal pages, giving subclasses toasts, resource strings, a loading view,
 * event-bus registration and null-tolerant helpers for views and dialogs. The loading view lives
 * in one field, so hideLoading closes only the one shown most recently. The left button closes it
 * before the base class handles the press.
 */
package com.eldanex.community.ui.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.eldanex.community.ui.BaseActivity;
import com.eldanex.community.widget.LoadingView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;

public class PersonBaseActivity extends BaseActivity {

	LoadingView progressDialog;

	protected final void showLoading(boolean indeterminate) {
		// Each call creates a new view and replaces the field, so an earlier view still showing
		// can no longer be reached by hideLoading.
		progressDialog = new LoadingView(this).setIndeterminateMode(indeterminate);
		progressDialog.show();
	}

	protected final void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	protected final void showToast(int i) {
		ToastUtils.showToast(this, getString(i), true);
	}

	@Override
	protected final void showToast(String s) {
		ToastUtils.showToast(this, s, true);
	}

	protected final String getString2(int i) {
		return getResources().getString(i);
	}

	public void click(View view) {
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLeftBtnClick(View v) {
		hideLoading();
		super.onLeftBtnClick(v);
	}

	protected static void hideView(View view) {
		if (view != null)
			view.setVisibility(View.GONE);
	}

	protected static void showView(View view) {
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	/**
	 * Null is ignored, and both register and unregister go through the shared EventBusManager
	 * instance, so subclasses pair each registration with an unregister in onDestroy.
	 */
	protected static void registerListener(Object listener) {
		if (listener != null){
			EventBusManager.getInstance().register(listener);
		}
	}

	protected static void unregisterListener(Object listener) {
		if (listener != null){
			EventBusManager.getInstance().unregister(listener);
		}
	}

	protected static void logMessage(String msg) {
		Logger.debug("tag", msg);
	}

	/**
	 * Does nothing for null or for a dialog that is not showing.
	 */
	protected static void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}

}
