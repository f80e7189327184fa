/*
 * Modal loading dialog with a fixed animated style and layout, configured through chainable
 * setters that return the dialog. onCreate reads fullScreen once, when the dialog is first
 * created, so setFullScreen must be called before the first show.
 */
package com.eldanex.live.lib.widget.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.eldanex.community.R;
import com.eldanex.live.lib.util.Logger;

public class LoadingDialog extends Dialog {

	boolean dismissOnBack = false;

	boolean fullScreen = true;

	boolean touchOutside = false;

	public LoadingDialog(Context context) {
		super(context, R.style.li_AnimDialogLoading);
	}

	public LoadingDialog setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		return this;
	}

	public LoadingDialog setTouchOutside(boolean touctOut) {
		this.touchOutside = touctOut;
		return this;
	}

	public LoadingDialog setDismissOnBack(boolean dismissOnBack) {
		this.dismissOnBack = dismissOnBack;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (fullScreen) {
			// NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it,
			// and WATCH_OUTSIDE_TOUCH still reports them to the dialog as outside events.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		}
		setContentView(R.layout.li_animloading);
		setCanceledOnTouchOutside(false);
	}

	private void prepare() {
	}

	@Override
	public void show() {
		prepare();
		// Any exception thrown while showing is logged and swallowed, so callers never see the
		// failure.
		try {
			super.show();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
