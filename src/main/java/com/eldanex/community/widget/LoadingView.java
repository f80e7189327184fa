/*
 * Sets the spinner's indeterminate mode in onCreate, after the base dialog builds its layout, so
 * setIndeterminateMode must be called before the dialog is first shown.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.eldanex.live.lib.widget.ui.LoadingDialog;

/**
 * Loading spinner dialog of the older screens; its progress bar is indeterminate or not as set.
 */
public class LoadingView extends LoadingDialog {

	private boolean indeterminate = true;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView setIndeterminateMode(boolean indeterminate) {
		this.indeterminate = indeterminate;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looks for the progress bar as the content's first child or as that child's first child;
		// in any other layout the mode stays as the base dialog set it.
		View bar = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		if (bar instanceof ViewGroup) bar = ((ViewGroup) bar).getChildAt(0);
		if (bar instanceof ProgressBar) ((ProgressBar) bar).setIndeterminate(indeterminate);
	}
}
