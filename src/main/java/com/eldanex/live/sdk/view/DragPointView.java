/*
 * Badge text view for the bottom bar, with two standard constructors and a setter that stores a
 * drag listener.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unread-count badge of the bottom bar.
 */
public class DragPointView extends TextView {

	public interface OnDragListener {
	}

	private OnDragListener dragListener;

	public DragPointView(Context context) {
		super(context);
	}

	public DragPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListencer(OnDragListener listener) {
		this.dragListener = listener;
	}
}
