/*
 * Shows a dialog chosen by an integer type held in its arguments, and for some types finishes the
 * host activity. create stores type and msg; onCreateDialog reads them back and builds a plain
 * AlertDialog for types 2 and 3 and a KtvAlertDialog for all other types. Types 10002, 10001, 4,
 * 6, 9, 13 and 10 set finishActivityOnDismiss, and onDismiss then finishes the activity captured
 * in onCreate. The button listeners finish that same activity when clicked. Each path nulls the
 * field after finishing, so the activity is finished at most once.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LiveDialogFragment;
import android.text.Html;
import android.widget.Button;

import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.LiveSdkManager;

public class RoomDialogFragment extends LiveDialogFragment {

	private boolean finishActivityOnDismiss = false;
	private Activity activity;

	/**
	 * Types 1 and 10002 call toString on msg, so those types need a non-null message.
	 */
	public static RoomDialogFragment create(int type, String msg) {
		RoomDialogFragment fragment = new RoomDialogFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("msg", msg);
		fragment.setArguments(args);
		return fragment;
	}

	/** A dialog being replaced is dismissed with this off, so its dismissal does not finish the activity. */
	public void setDismissEnabled(boolean enabled) {
		// Only false has an effect here; passing true leaves the flag as onCreateDialog set it.
		if (!enabled) {
			finishActivityOnDismiss = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Handler handler = new Handler();
		// Stored so onDismiss and the button listeners can finish this activity later without
		// calling getActivity again.
		this.activity = this.getActivity();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = this.getArguments();
		// Arguments must be set. A missing "type" reads as 0, which falls through to a
		// KtvAlertDialog with no button text.
		int type = args.getInt("type");
		CharSequence msg = args.getString("msg");
		// These types set no buttons, so the show listener may find no positive button, which is
		// why it checks for null.
		if (2 == type
				|| 3 == type) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setMessage(msg);
			AlertDialog dialog = builder.create();
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					AlertDialog d = (AlertDialog) dialog;
					Button button = d.getButton(AlertDialog.BUTTON_POSITIVE);
					if (button != null) {
						// Keeps the button label on one line instead of wrapping.
						button.setSingleLine(true);
					}
				}
			});
			return dialog;
		} else {
			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(this.getActivity());

			switch (type) {
			case 1:
				// Type 1 adds an OK button with no click listener of its own and does not set the
				// finish flag, so the activity stays open.
				builder.setPositiveButton(this.getActivity().getString(R.string.li_btn_ok));
				assert msg != null;
				String contentstring = msg.toString();
				String wenbencontent = LiveSdkManager.getInstance().getApplication().getString(R.string.li_sdk_msg_send_fail_30_second);
				String wenbencontent1 = LiveSdkManager.getInstance().getApplication().getString(R.string.li_sdk_msg_send_fast);
				if (contentstring.equals(wenbencontent)) {
					CharSequence str = LiveSdkManager.getInstance().getApplication().getString(R.string.li_sdk_msg_send_fail) + " " + LiveSdkManager.getInstance().getApplication().getString(R.string.li_sdk_msg_send_fail_30_second);
				} else if (contentstring.equals(wenbencontent1)) {
					CharSequence str = LiveSdkManager.getInstance().getApplication().getString(R.string.li_sdk_msg_send_fail) + " " + LiveSdkManager.getInstance().getApplication().getString(R.string.li_sdk_msg_send_fast);
				}
				// Strips full-width exclamation marks and renders the rest as HTML; for example
				// "<b>Sent</b>！" shows a bold "Sent" with no mark.
				contentstring = contentstring.replace("！", "");
				msg = Html.fromHtml(contentstring);
				break;
			case 5:
				builder.setPositiveButton(this.getActivity().getString(R.string.li_btn_ok));
				break;
			// Same text handling as type 1, but dismissing this dialog also finishes the activity.
			case 10002:
				builder.setPositiveButton(this.getActivity().getString(R.string.li_btn_ok));
				assert msg != null;
				contentstring = msg.toString();
				contentstring = contentstring.replace("！", "");
				msg = Html.fromHtml(contentstring);
				this.finishActivityOnDismiss = true;
				break;
			case 10001:
				// Finishes the activity when the positive button is tapped, and again on dismiss
				// if that has not happened yet.
				this.setupPositiveButton(builder, R.string.li_btn_ok);
				this.finishActivityOnDismiss = true;
				break;
			// Types 4 and 6 put the OK label on the negative button, so setupNegativeButton's
			// listener is the one that handles the tap.
			case 4:
			case 6:
				this.setupNegativeButton(builder, R.string.li_btn_ok);
				this.finishActivityOnDismiss = true;
				break;
			case 9:
				this.setupPositiveButton(builder, R.string.li_btn_ok);
				this.finishActivityOnDismiss = true;
				break;
			case 13:
				this.setupPositiveButton(builder, R.string.li_btn_confirm);
				this.finishActivityOnDismiss = true;
				break;
			case 10:
				// Type 10 is the only type whose button shows the login label instead of OK or
				// confirm.
				this.setupPositiveButton(builder, R.string.li_sdk_text_login);
				this.finishActivityOnDismiss = true;
				break;
			}
			builder.setMessage(msg);
			KtvAlertDialog dialog = builder.create();
			// Applies the single-line label rule to the KtvAlertDialog's positive button when it
			// has one.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					KtvAlertDialog ld = (KtvAlertDialog) dialog;
					GButton button = (GButton) ld.getPositiveButton();
					if (button != null) {
						button.setSingleLine(true);
					}
				}
			});
			return dialog;
		}
	}
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		// Nulling activity after finish stops a later button click from finishing it a second
		// time.
		if (this.finishActivityOnDismiss
				&& activity != null) {
			activity.finish();
			this.activity = null;
		}
	}

	private void setupPositiveButton(KtvAlertDialog.AlertBuilder builder, int res) {
		builder.setPositiveButton(this.getActivity().getString(res));
		// Reacts only to BUTTON_POSITIVE; any other button index passed in is ignored.
		builder.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					if (activity != null) {
						activity.finish();
						activity = null;
					}
					break;
				}
			}
		});
	}

	private void setupNegativeButton(KtvAlertDialog.AlertBuilder builder, int res) {
		builder.setNegativeButton(this.getActivity().getString(res));
		// Works like setupPositiveButton, but matches BUTTON_NEGATIVE.
		builder.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					if (activity != null) {
						activity.finish();
						activity = null;
					}
					break;
				}
			}
		});
	}
}
