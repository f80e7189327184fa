/*
 * A VideoView whose measured size always equals the size its parent offers, ignoring the video's
 * own dimensions and aspect ratio.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomizeVideoView extends VideoView {

	public CustomizeVideoView(Context context) {
		super(context);
	}

	public CustomizeVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomizeVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A default of 0 makes an UNSPECIFIED spec measure as 0; AT_MOST and EXACTLY give the spec
		// size.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

	}

}
