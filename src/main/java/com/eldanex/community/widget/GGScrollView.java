/*
 * A ScrollView that never intercepts touches, so children get every event first and it scrolls
 * only on touches they leave unhandled.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GGScrollView extends ScrollView {

	public GGScrollView(Context context) {
		super(context);
	}

	public GGScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GGScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

}
