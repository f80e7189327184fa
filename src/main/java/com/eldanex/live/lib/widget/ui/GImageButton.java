/*
 * Subclass of ImageButton that only forwards the three framework constructors, so layouts can
 * inflate it and it behaves like ImageButton.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The app's ImageButton, used by layouts and code under this name.
 */
public class GImageButton extends ImageButton {

	public GImageButton(Context context) {
		super(context);
	}

	public GImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
