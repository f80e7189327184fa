package com.eldanex.guagua.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A room user list shown as a popup on the left (online list) or right (mic queue) side of the room.
 */
public class ListPopup extends PopupWindow {

	private final Activity activity;
	private final boolean left;

	public ListPopup(Activity activity, View content, boolean left) {
		super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.activity = activity;
		this.left = left;
	}

	public void show() {
		showAtLocation(activity.getWindow().getDecorView(), left ? Gravity.LEFT : Gravity.RIGHT, 0, 0);
	}
}
