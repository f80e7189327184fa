/*
 * A LinearLayout inflated from XML that also implements Runnable, so it can be posted as a task.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GiftContainer extends LinearLayout implements Runnable {

	public GiftContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void run() {
	}

}
