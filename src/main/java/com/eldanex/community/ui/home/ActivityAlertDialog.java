/*
 * Shows a full-width alert as its own activity, built from intent extras: the title, the message
 * and two button labels as strings, plus serializable click and dismiss listeners. onCreate closes
 * the activity at once when the message extra is missing. Otherwise it inflates the layout, fills
 * in or hides the title and each button, and attaches one shared click handler to the buttons it
 * shows. finish calls the dismiss listener after finishing, so the listener is called in the
 * no-message case too. Back presses are ignored while the application's dialog manager reports
 * back as locked.
 */
package com.eldanex.community.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;

/**
 * 主页Alert
 */
public class ActivityAlertDialog extends Activity {

	/**
	 * Read from the "dismissListener" extra in onCreate; it is null when the extra is absent, and
	 * then finish calls nothing.
	 */
	private DismissListener dismissListener;

	@Override
	public void finish() {
		super.finish();

		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// The lock is held by the application-wide dialog manager, so the back key's effect here
		// depends on state outside this activity.
		if (!LiveApplication.getInstance2().getDialogManager().isBackLocked()) {
			super.onBackPressed();
		}
	}
	
	private CharSequence title;
	private CharSequence message;
	private CharSequence positiveButtonText;
	private CharSequence negativeButtonText;
	/**
	 * Cast from serializable extras in onCreate, so an extra of another type throws
	 * ClassCastException there.
	 */
	AlertClickListener positiveListener;
	AlertClickListener negativeListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(R.style.ActivityAlertAnim);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		message = intent.getStringExtra("message");
		positiveButtonText = intent.getStringExtra("positiveButtonText");
		negativeButtonText = intent.getStringExtra("negativeButtonText");
		positiveListener = (AlertClickListener) intent.getSerializableExtra("positiveButtonClickListener");
		negativeListener = (AlertClickListener) intent.getSerializableExtra("negativeButtonClickListener");
		dismissListener = (DismissListener) intent.getSerializableExtra("dismissListener");
		// With no message there is nothing to show; finish still calls the dismiss listener read
		// just above.
		if (message == null) {
			finish();
		} else {
			View dialogView = getLayoutInflater().inflate(R.layout.guagua_dialog_fullwidth_alert, null);
			// The runnable is queued on the view and runs later on the UI thread, after onCreate
			// has returned and the views below are filled in.
			dialogView.post(new AlertPostRunnable(this, dialogView));
			setContentView(dialogView); 
			
			TextView titleView = (TextView) this.findViewById(R.id.guagua_id_dialog_alert_title);
			TextView messageView = (TextView) this.findViewById(R.id.guagua_id_dialog_alert_message);
			Button positiveBtn = (Button) this.findViewById(R.id.guagua_id_dialog_alert_positive_btn);
			Button negativeBtn = (Button) this.findViewById(R.id.guagua_id_dialog_alert_negative_btn);
			View btnColumn = this.findViewById(R.id.guagua_id_dialog_alert_btn_column);
			// Lets links inside the message text respond to taps.
			messageView.setMovementMethod(LinkMovementMethod.getInstance());
			AlertButtonClickListener buttonListener = new AlertButtonClickListener(this, this);
			//动态修改对话框的button							
			if (title != null) {
				titleView.setText(title);
				titleView.getPaint().setFakeBoldText(true);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}

			// A null label hides the button rather than showing an empty one.
			if (positiveButtonText != null) {
				positiveBtn.setText(positiveButtonText);
				positiveBtn.setOnClickListener(buttonListener);
			} else {
				positiveBtn.setVisibility(View.GONE);
			}

			if (negativeButtonText != null) {
				negativeBtn.setText(negativeButtonText);
				negativeBtn.setOnClickListener(buttonListener);
			} else {
				// With only the positive button left, the separator column is hidden and the
				// positive button gets the common background and a match-parent width, so a single
				// button fills the whole row.
				negativeBtn.setVisibility(View.GONE);
				btnColumn.setVisibility(View.GONE);
				positiveBtn.setBackgroundResource(R.drawable.guagua_btn_selector_common_bg);				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				positiveBtn.setLayoutParams(layoutParams);
			}
			
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
