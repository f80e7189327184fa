/*
 * Picks the listener by view id: the positive button's id selects positiveListener, and any other
 * view selects negativeListener. A null listener is skipped, and the host activity finishes in
 * every case, which closes the activity-based dialog.
 */
package com.eldanex.community.ui.home;

import android.app.Activity;
import android.view.View;

import com.eldanex.community.R;

/**
 * Runs the action of the clicked button of an ActivityAlertDialog, then closes it.
 */
public class AlertButtonClickListener implements View.OnClickListener {
	private final Activity activity;
	private final ActivityAlertDialog dialog;

	public AlertButtonClickListener(Activity activity, ActivityAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AlertClickListener listener = v.getId() == R.id.guagua_id_dialog_alert_positive_btn
				? dialog.positiveListener : dialog.negativeListener;
		if (listener != null) {
			listener.onClick();
		}
		activity.finish();
	}
}
