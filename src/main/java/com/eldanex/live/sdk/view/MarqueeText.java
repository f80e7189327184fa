/*
 * A TextView that always reports itself focused and ignores focus and window-focus changes.
 * Behaviour that depends on focus, such as marquee scrolling, therefore stays active whichever
 * view really holds focus.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Not calling super means a real focus loss never reaches TextView.
	 */
	@Override
	protected void onFocusChanged(boolean pFocused, int pDirection, Rect pPreviouslyFocusedRect) {
		// 屏蔽事件
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// 屏蔽事件
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
