/*
 * Sets the activity window to full width and content height, then asks the dialog view to lay out
 * again so it picks up the new size.
 */
package com.eldanex.community.ui.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Once the alert's content is set, stretches the alert window to the full screen width.
 */
public class AlertPostRunnable implements Runnable {
	private final Activity activity;
	private final View dialogView;

	public AlertPostRunnable(Activity activity, View dialogView) {
		this.activity = activity;
		this.dialogView = dialogView;
	}

	@Override
	public void run() {
		activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogView.requestLayout();
	}
}
