/*
 * Animates an open-mic icon on a transparent SurfaceView drawn above other windows. It cycles
 * through three bitmaps on a background thread. surfaceCreated loads the frames if needed and
 * starts the thread. surfaceDestroyed stops the loop, waits for the thread to end and then
 * recycles the bitmaps. The running flag is the only state shared between the UI and draw threads.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;


public class MicSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder surfaceHolder;
	Bitmap[] frames = new Bitmap[3];
	Thread drawThread;
	private int frameIndex;

	public MicSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MicSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Drawing on top with a translucent format lets the cleared areas show whatever lies
		// beneath.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		loadFrames();
	}

	public void loadFrames() {
		// The order sets the playback sequence: open_mic1, open_mic2, then open_mic.
		frames[0] = BitmapFactory.decodeResource(getResources(), R.drawable.open_mic1);
		frames[1] = BitmapFactory.decodeResource(getResources(), R.drawable.open_mic2);
		frames[2] = BitmapFactory.decodeResource(getResources(), R.drawable.open_mic);
	}

	public void drawFrame(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// Wraps the index so frames repeat 0, 1, 2, 0… and the index never goes past the array.
		if (frameIndex > 2) {
			frameIndex = 0;
		}
		// Clears to full transparency before each frame so earlier frames do not show through.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(frames[frameIndex], 0, 0, paint);
		frameIndex++;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// Set before the thread starts so its loop runs. After a destroy and re-create, the
		// recycled frames are reloaded.
		running = true;
		if (frames[0] == null) {
			loadFrames();
		}
		drawThread = new Thread(this);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Clearing the flag ends the loop after its current frame. The join is retried on
		// interrupt so the thread is gone before the bitmaps it draws are recycled.
		running = false;
		boolean retry = true;
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// keep waiting until the draw thread has finished
			}
		}
		for (int i = 0; i < frames.length; i++) {
			frames[i].recycle();
			frames[i] = null;
		}
	}

	/**
	 * Volatile so the draw thread sees the UI thread's write and stops.
	 */
	public volatile boolean running = true;

	@Override
	public void run() {
		while (running) {
			Canvas canvas = null;
			synchronized (this) {
				try {
					canvas = surfaceHolder.lockCanvas();
					if (canvas != null) {
						drawFrame(canvas);
						// The thread sleeps 350 ms while still holding the canvas, giving about
						// three frames per second.
						Thread.sleep(350);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// In finally so the canvas is posted even if the sleep is interrupted.
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
}
