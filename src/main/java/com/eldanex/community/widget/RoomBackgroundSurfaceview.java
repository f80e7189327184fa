/*
 * Background surface view that starts a new RenderThread, given this view and its holder, each
 * time its surface is created. surfaceCreated sets generation to the running creation count, and
 * surfaceDestroyed moves it one past that value.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RoomBackgroundSurfaceview extends SurfaceView implements SurfaceHolder.Callback{



	private RenderThread renderThread;

	int	generation = 0;
	int createCount = 0;

	public RoomBackgroundSurfaceview(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	public RoomBackgroundSurfaceview(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only this constructor registers the pre-draw listener.
		getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));

		getHolder().addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		createCount++;
		generation = createCount;
		renderThread = new RenderThread(this,getHolder());
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {	
		generation++;
	}
}
