/*
 * Subclass of EditText that only forwards the three framework constructors, so layouts can inflate
 * it and it behaves like EditText.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText, used by layouts and code under this name.
 */
public class GEditText extends EditText {

	public GEditText(Context context) {
		super(context);
	}

	public GEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
