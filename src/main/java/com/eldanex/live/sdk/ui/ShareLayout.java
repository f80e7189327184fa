/*
 * FrameLayout that, when built from XML, inflates the share pop-up layout into itself as its
 * content.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;


public class ShareLayout  extends FrameLayout {
	private Context context;
	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.li_layout_pop_share, this);
	}
}
