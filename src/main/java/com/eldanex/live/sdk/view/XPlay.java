/*
 * A plain SurfaceView with the two standard constructors, one for code and one for layout
 * inflation, adding no drawing or logic of its own.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The MV surface of the KTV stage.
 */
public class XPlay extends SurfaceView {

	public XPlay(Context context) {
		super(context);
	}

	public XPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
