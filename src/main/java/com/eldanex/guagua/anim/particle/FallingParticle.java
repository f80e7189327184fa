/*
 * A particle that appears just above the top edge at a random x and falls at a random speed. Its
 * sideways drift is re-chosen periodically, and it bounces off the side edges. Scale and alpha are
 * fixed at random when it spawns. The caller alternates update and draw and polls isFinished,
 * which becomes true once the particle has passed the bottom edge.
 */
package com.eldanex.guagua.anim.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.Random;

public class FallingParticle
{
	protected int screenWidth;
	protected int screenHeight;

	/**
	 * These fields are static, so each constructor overwrites them with its own bitmap's size for
	 * all instances, and reset reads them from there.
	 */
	private static int bitmapWidth;
	private static int bitmapHeight;
	private Paint paint = new Paint();
	protected Random random;
	private Point velocity;
	private Point position;
	private Matrix matrix;
	private int maxDrift = 20;
	private int alpha = 0;
	private float scale = 1;
	private float translateX = 0;
	private float translateY = 0;
	private boolean finished = false;
	private Bitmap bitmap;
	private int frameCount = 0;

	public FallingParticle(int screenWidth, int screenHeight, Bitmap bitmap)
	{
		super();

		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		random = new Random();
		position = new Point();
		velocity = new Point();
		matrix = new Matrix();

		this.bitmap = bitmap;
		
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();

		// reset has to run after the static sizes are set, because it reads them.
		reset();

	}

	public void draw(Canvas canvas)
	{
		if (bitmap != null)
		{
			paint.setAlpha(alpha);
			matrix.setTranslate(translateX, translateY);
			// Translating by position / scale and then scaling places the scaled bitmap's corner
			// at the particle's position.
			matrix.postScale(scale, scale);

			canvas.drawBitmap(bitmap, matrix, paint);

		}
	}

	public void update()
	{
		// Once finished is set, update returns immediately and the particle stops moving.
		if (position.y > screenHeight)
		{
			finished = true;
			return;
		}

		position.x += velocity.x;
		position.y += velocity.y;
		frameCount++;

		// Every 11th update the drift is re-chosen from 0 to 19. It is then capped at the vertical
		// speed and given a random sign.
		if (frameCount > 10)
		{
			frameCount = 0;
			velocity.x = random.nextInt(maxDrift);
			velocity.x = velocity.x > velocity.y ? velocity.y : velocity.x;
			velocity.x = random.nextBoolean() ? -velocity.x : velocity.x;
		}

		translateX = position.x / scale;
		translateY = position.y / scale;

		// At either side edge the particle is clamped inside the screen and its drift is reversed.
		if (position.x < 0)
		{
			velocity.x *= -1;
			position.x = 0;
		}
		if (position.x > (screenWidth - bitmap.getWidth()))
		{
			velocity.x *= -1;
			position.x = screenWidth - bitmap.getWidth();
		}

	}

	private void reset()
	{

		// x falls in the range 0 to screenWidth - bitmapWidth - 1, so the screen must be wider
		// than the bitmap.
		position.x = random.nextInt(screenWidth - bitmapWidth);
		position.y = -bitmapHeight;
		velocity.x = random.nextInt(maxDrift);
		// The fall speed is 10 to 19 pixels per update.
		velocity.y = random.nextInt(maxDrift - 10) + 10;

		// The scale is 30 to 40 divided by 40, which gives a range of 0.75 to 1.0.
		scale = (random.nextInt(10 + 1) + 30) / 40.f;
		scale = scale == 0 ? 0.5f : scale;
		matrix = new Matrix();
		translateX = position.x / scale;
		translateY = position.y / scale;
		// The opacity is chosen between 100 and 255.
		alpha = random.nextInt(155 + 1) + 100;

	}

	public boolean isFinished()
	{
		return finished;
	}

}
