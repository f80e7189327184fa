/*
 * A sprite that goes through a fixed sequence of phases. It first moves from a random edge toward
 * the horizontal centre at a quarter of the screen height while its scale pulses, then bounces its
 * scale between 0.8 and 1.2 while a frame bitmap is drawn behind it, then fades out. The caller
 * calls update and then draw once per frame, polls isDone to drop the sprite, and can read
 * isSettled on the single update where the move phase ends.
 */
package com.eldanex.guagua.anim.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class FadingSprite
{
	private int delayFrames = 0; // number of frames of the move phase.
	private long elapsed = 0;

	protected int screenWidth;
	protected int screenHeight;

	private float posX = 0;
	private float posY = 0;
	/**
	 * velocityX holds the vertical step and velocityY the horizontal one, matching how startMove
	 * fills them and how updateMove applies them.
	 */
	private float velocityX = 0;
	private float velocityY = 0;
	private float scale = 1;
	private float scaleSpeed = 0;

	/**
	 * drawX and drawY are the position divided by scale, because canvas.scale also scales the draw
	 * coordinates. Dividing keeps the bitmap's top-left corner at posX and posY.
	 */
	private float drawX = 1;
	private float drawY = 1;
	private float targetX = 0;
	private float targetY = 0;

	private Paint paint = new Paint();
	private int alpha = 255;
	private int state = 0;
	private final int stateMove = 1;
	private final int stateScale = 2;
	private final int stateFade = 3;
	private final int stateDone = 4;
	private boolean settled = false; // true on the frame in which the move phase ends.
	private int bounceCount = 0;

	private Bitmap bitmap;
	/**
	 * bounceCount reaches 5 while the scale phase is still drawing, so this array needs at least
	 * six entries.
	 */
	private Bitmap[] bitmaps;

	public FadingSprite(int screenWidth, int screenHeight, int delayFrames, Bitmap bitmap, Bitmap[] bitmaps)
	{
		super();

		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.delayFrames = delayFrames;

		this.bitmap = bitmap;
		this.bitmaps = bitmaps;

		startMove();
	}

	public void draw(Canvas canvas)
	{
		switch (state)
		{
		case stateMove:
			drawFrame(canvas);
			break;
		// During the scale phase the sprite is drawn scaled and the frame bitmaps[bounceCount] is
		// drawn unscaled on top of it.
		case stateScale:
			drawScaled(canvas);
			drawBitmapFrame(canvas);
			break;
		// In the fade phase the scale is already 1, so the sprite is drawn directly with the paint
		// that carries the fading alpha.
		case stateFade:
			canvas.drawBitmap(bitmap, posX, posY, paint);
			break;

		default:
			break;
		}
	}

	private void drawFrame(Canvas canvas)
	{
		canvas.save();
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, drawX, drawY, null);
		canvas.restore();
	}

	private void drawScaled(Canvas canvas)
	{
		canvas.save();
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, drawX, drawY, null);
		canvas.restore();
	}

	private void drawBitmapFrame(Canvas canvas)
	{
		canvas.drawBitmap(bitmaps[bounceCount], targetX, targetY, null);
	}

	public void update()
	{
		switch (state)
		{
		case stateMove:
			updateMove();
			break;
		case stateScale:
			updateScale();
			break;
		case stateFade:
			updateFade();
			break;

		default:
			break;
		}
	}

	private void updateMove()
	{
		posY += velocityX;
		posX += velocityY;
		scale += scaleSpeed;

		// The scale grows until it passes 1.5, then shrinks. For example, with delayFrames 20 the
		// step is 0.05, so the scale turns at about 1.55 after 11 frames and ends near 1.05 after
		// 21 frames.
		if (scale > 1.5d)
		{
			scaleSpeed *= -1;
		}

		drawX = posX / scale;
		drawY = posY / scale;

		elapsed++;
		// The strict comparison makes the move phase last delayFrames + 1 updates.
		if (elapsed > this.delayFrames)
		{
			state = stateScale;
			// The bounce phase pulses twice as fast as the move phase did.
			scaleSpeed *= 2;
			
			targetX = (screenWidth - bitmaps[0].getWidth())/2;
			targetY = posY - (bitmaps[0].getHeight() - bitmap.getHeight()) / 2; // frame centered vertically on the sprite.
			settled = true;
		}
	}

	private void updateScale()
	{
		// Clearing the flag here keeps isSettled true for exactly one update.
		this.settled = false;
		scale += scaleSpeed;
		// Each crossing of 1.2 or 0.8 reverses the direction and is counted. After five reversals
		// no further reversal happens, and the sprite snaps to scale 1 and starts fading the next
		// time its scale is within 0.1 of 1.
		if (scale > 1.2d && bounceCount < 5)
		{
			scaleSpeed *= -1;
			bounceCount++;
		}
		if (scale < 0.8d && bounceCount < 5)
		{
			scaleSpeed *= -1;
			bounceCount++;
		}
		if (bounceCount > 4 && Math.abs(scale - 1) < 0.1)
		{
			scale = 1;
			state = stateFade;
		}
		float offset = (bitmap.getHeight() - bitmap.getHeight() * scale) / 2; // shift offset to accord center line.
		posX = (screenWidth - bitmap.getWidth() * scale) / 2; // align center.

		drawX = posX / scale;
		// Dividing by scale again compensates for canvas.scale in drawScaled.
		drawY = (posY + offset) / scale;
		
		targetX = (screenWidth - bitmaps[0].getWidth())/2;
		targetY = posY - (bitmaps[0].getHeight() - bitmap.getHeight()) / 2; // frame centered vertically on the sprite.
	}

	private void updateFade()
	{
		posX = (screenWidth - bitmap.getWidth()) / 2; // align center.
		// Starting from 255, alpha drops to -5 after 13 updates, which ends the sprite.
		alpha -= 20;
		paint.setAlpha(alpha);

		if (alpha <= 0)
			state = stateDone;
	}

	public boolean isSettled()
	{
		return settled;
	}

	public boolean isDone()
	{
		return state == stateDone;
	}

	private void startMove()
	{

		randomizeStart();
		float moveOffsetX = screenHeight / 4 - posY - bitmap.getHeight() / 2; // move to 1/4 of the screen
		float moveOffsetY = (screenWidth - bitmap.getWidth() * scale) / 2 - posX; // horizontal center
		// Each offset is spread evenly over delayFrames updates.
		velocityX = moveOffsetX / delayFrames;
		velocityY = moveOffsetY / delayFrames;
		// The scale gains 1 / delayFrames per update until it turns at 1.5.
		scaleSpeed = 1f / delayFrames;

		drawX = posX / scale;
		drawY = posY / scale;

		state = stateMove;
	}

	private void randomizeStart()
	{
		Random random = new Random();
		// Each of the three start sides is equally likely.
		int type = random.nextInt(3);

		if (type == 0)
		{
			// bottom
			posX = (screenWidth - bitmap.getWidth() * scale) / 2; // align center.
			// For example, with a screen height of 1200 and a bitmap height of 120, the bottom
			// start is at y = 1080 * 2 / 3 = 720.
			posY = (screenHeight - bitmap.getHeight()) * 2 / 3;
		}
		else
		{
			// two sides
			if (type == 1)
			{
				// left side
				posX = 0;
			}
			else
			{
				posX = screenWidth - bitmap.getWidth() * scale;
			}

			// Side starts are placed between h/4 and h/4 + (h - bitmapHeight) * 2 / 3 - 1. For
			// example, that range is 300 to 1019 for h = 1200 and a bitmap height of 120. nextInt
			// requires this bound to be positive.
			posY = screenHeight / 4 + random.nextInt((screenHeight - bitmap.getHeight()) * 2 / 3);
		}

	}

}
