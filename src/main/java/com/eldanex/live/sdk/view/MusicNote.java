/*
 * Draws note sprites on a transparent surface layered above the window. A DrawThread locks the
 * canvas, clears it, draws each sprite in notes and posts the frame about every 10 ms. The surface
 * callbacks start a thread when the surface appears and stop it when the surface goes away. A
 * thread also stops itself once its finish check passes, and surfaceCreated then builds a new one.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * @description 播放音符动画
 */
public class MusicNote extends SurfaceView implements SurfaceHolder.Callback
{
	private SurfaceHolder holder;
	private DrawThread drawThread;
	private ArrayList<BitmapSprite> notes = new ArrayList<BitmapSprite>();
	private Paint paint;

	public MusicNote(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Placing the surface on top with a translucent format lets cleared pixels show the views
		// beneath.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		holder = getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		drawThread = new DrawThread();
	}

	public MusicNote(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	class DrawThread extends Thread
	{
		boolean running = true;

		@Override
		public void run()
		{
			super.run();

			while (running)
			{
				Canvas canvas = null;
				try
				{
					synchronized (String.class)
					{
						canvas = holder.lockCanvas();
						if (canvas == null)
						{
							// 画布不可用时不休眠，直接重试
							continue;
						}
						// 清除背景
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						// The flag ends as the finished value of the last note drawn; with no
						// notes it stays true, and the thread stops after one cleared frame.
						boolean draw_finish = true;
						for (int i = 0; i < notes.size(); i++)
						{
							draw_finish = notes.get(i).finished;
							notes.get(i).draw(canvas, paint);
						}

						if (draw_finish)
						{
							running = false;
							drawThread = null;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (canvas != null)
					{
						// Posting in finally releases a locked canvas even when drawing throws.
						holder.unlockCanvasAndPost(canvas);
					}
				}

				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if (drawThread == null)
		{
			drawThread = new DrawThread();
		}

		// A Thread can be started only once, so a thread that has already started is not started
		// again.
		if (drawThread.getState() == Thread.State.NEW)
		{
			drawThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (drawThread != null)
		{
			// The thread leaves its loop after it finishes its current pass.
			drawThread.running = false;
			drawThread = null;
		}
	}
}
