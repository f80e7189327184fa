/*
 * Styles itself in code as white 9sp text centred on the red_dot_shape background. It has only the
 * Context constructor, so it is created in code rather than inflated from XML.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.eldanex.community.R;

/** A small red round badge that shows a count as its text. */
public class NumberDotView extends TextView {

	public NumberDotView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		setBackgroundResource(R.drawable.red_dot_shape);
	}
}
