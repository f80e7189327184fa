/*
 * Wraps KtvAlertDialog so callers set the title, message and buttons by text or string resource.
 * Both buttons are routed through this class's own onClick to the listener stored for each button.
 */
package com.eldanex.modules.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.eldanex.community.R;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

/** The alert dialog with a title, a message and a listener per button; a button without text is hidden. */
public class CustomDialog extends KtvAlertDialog implements DialogInterface.OnClickListener {

	private DialogInterface.OnClickListener positive, negative;

	public CustomDialog(Context context) {
		super(context, R.style.li_gAlertDialogTheme);
		// Registering itself means every button click reaches onClick below, which picks the
		// stored listener.
		setOnClickListener(this);
		// Starting both buttons without text hides them until setPositiveButton or
		// setNegativeButton makes one visible.
		setPositiveBtn(null);
		setNegativeBtn(null);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	public void setMessageText(String message) {
		setMessage(message);
	}

	public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		getPositiveButton().setVisibility(android.view.View.VISIBLE);
		setPositiveBtn(getContext().getString(resId));
		positive = listener;
	}

	public void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		getNegativeButton().setVisibility(android.view.View.VISIBLE);
		setNegativeBtn(getContext().getString(resId));
		negative = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button other than BUTTON_POSITIVE goes to the negative listener. A button shown
		// without a listener does nothing here.
		DialogInterface.OnClickListener l = which == BUTTON_POSITIVE ? positive : negative;
		if (l != null) l.onClick(dialog, which);
	}
}
