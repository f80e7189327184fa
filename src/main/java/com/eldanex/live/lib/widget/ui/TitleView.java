/*
 * Adds no behaviour beyond RelativeLayout; the two-argument constructor lets a layout file inflate
 * it along with its children.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the custom title bar (li_title_view): left button, title text, right button.
 */
public class TitleView extends RelativeLayout {

	public TitleView(Context context) {
		super(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
