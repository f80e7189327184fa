/*
 * Keeps at most one loading dialog app-wide in a static field. Showing a new one first dismisses
 * the previous one, and dismissLoading clears the field, so it can be called when nothing is
 * showing.
 */
package com.eldanex.community.utils;

import android.content.Context;

import com.eldanex.live.lib.widget.ui.LoadingDialog;

/**
 * Window helpers shared by screens: the one loading dialog shown over a page.
 */
public class WindowUtils {

	private static LoadingDialog loadingDialog;

	/** Shows the loading dialog over the given screen, in place of one still showing. */
	public static void showLoading(Context context, String message, boolean touchOutside, boolean dismissOnBack) {
		dismissLoading();
		loadingDialog = new LoadingDialog(context).setTouchOutside(touchOutside).setDismissOnBack(dismissOnBack);
		loadingDialog.show();
	}

	public static void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
