/*
 * Subclass of Button that only forwards the three framework constructors, so layouts can inflate
 * it and it behaves like Button.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, used by layouts and code under this name.
 */
public class GButton extends Button {

	public GButton(Context context) {
		super(context);
	}

	public GButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
