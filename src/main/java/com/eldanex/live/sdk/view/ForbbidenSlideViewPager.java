/*
 * A ViewPager that neither intercepts nor handles touches, so users cannot swipe between pages and
 * touches go to the children. Pages change only through calls such as setCurrentItem.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ForbbidenSlideViewPager extends ViewPager {


	public ForbbidenSlideViewPager(Context context) {
		super(context);
	}

	public ForbbidenSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Any nested ViewPager other than this one is reported as scrollable; every other view
		// defers to the default check.
		if ((v != this && v instanceof ViewPager)) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// Never taking events away from children leaves their taps and scrolls intact.
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consuming no touches here means a drag never moves the pager.
		return false;
	}

}
