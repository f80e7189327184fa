/*
 * Builds two-button confirm dialogs on KtvAlertDialog. createConfirmDialog only builds the dialog,
 * while showConfirmDialog builds it as cancelable and shows it at once. A single listener receives
 * both buttons.
 */
package com.eldanex.live.sdk.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

/**
 * Two-button confirm dialogs; the listener gets BUTTON_POSITIVE / BUTTON_NEGATIVE.
 */
public class DialogUtils {

	/**
	 * Returns the dialog without showing it, so the caller can adjust it first. isCancel goes
	 * straight to the builder's cancelable setting.
	 */
	public static KtvAlertDialog createConfirmDialog(Context context, CharSequence title, CharSequence message,
			CharSequence positiveButtonText, CharSequence negativeButtonText,
			DialogInterface.OnClickListener clickListener, boolean isCancel) {
		KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveButtonText);
		builder.setNegativeButton(negativeButtonText);
		builder.setOnClickListener(clickListener);
		builder.setCancelable(isCancel);
		return builder.create();
	}

	public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
			CharSequence positiveButtonText, CharSequence negativeButtonText,
			DialogInterface.OnClickListener clickListener) {
		// Always cancelable; use createConfirmDialog for a dialog that cannot be dismissed.
		KtvAlertDialog dialog = createConfirmDialog(context, title, message, positiveButtonText, negativeButtonText,
				clickListener, true);
		dialog.show();
	}
}
