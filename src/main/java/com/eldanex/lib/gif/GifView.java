/*
 * Plays a raw GIF resource through GifDecoder, reacting to decode progress in onDecodeUpdate and,
 * once animating, registering with FrameTicker so it is invalidated on every tick. onDraw slides
 * the current frame in from the right edge, 100 px per draw, until it rests at centerOffset. When
 * onPlayFinished is called, cover mode slides the last bitmap out to the left, and 600 ms later
 * the view unregisters from the ticker and calls the end listener.
 */
package com.eldanex.lib.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

public class GifView extends View implements DecodeListener {
	private GifDecoder decoder = null;
	private Bitmap currentBitmap = null;
	private boolean detached = false;
	private int frameIndex = 0;
	private PlaybackCallback frameCallback;
	/**
	 * A value of -1 means frames are drawn unscaled; setFixedSize replaces it along with destRect.
	 */
	private int fixedWidth = -1;
	private int fixedHeight = -1;
	private Rect destRect = null;
	private GifImageType imageType = GifImageType.SYNC_DECODER;
	private OnGifPlayEndListener playEndListener;
	private long lastFrameTime = 0;
	Context context;
	boolean coverActive = false;
	/**
	 * Grows by 100 on each normal draw and is never reset here, so the slide-in happens once per
	 * view.
	 */
	int frameOffset = 0;
	int coverOffset = 0;
	int screenWidth;
	/**
	 * Left edge at which the sliding frame comes to rest; setFixedSize recomputes it.
	 */
	float centerOffset = 50;
	long coverStartTime = 0;

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initCallback();
		this.context = context;
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCallback();
		this.context = context;
	}

	private void initCallback() {
		frameCallback = new PlaybackCallback();
	}

	public void setOnGifPlayEndListener(OnGifPlayEndListener playEndListener) {
		this.playEndListener = playEndListener;
	}

	private void registerCallback() {
		FrameTicker.getInstance().addListener(frameCallback);
	}

	private void unregisterCallback() {
		// Clearing coverActive sends onDraw back to the normal frame branch.
		coverActive = false;
		FrameTicker.getInstance().removeListener(frameCallback);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		unregisterCallback();

		if (decoder != null)
			decoder.free();
	}

	private void startDecoder(InputStream is, PlayMode playMode) {
		// The previous decoder is freed first; the new one reports back to this view as its
		// DecodeListener.
		if (decoder != null) {
			decoder.free();
			decoder = null;
		}

		decoder = new GifDecoder(is, this);
		decoder.setPlayMode(playMode);
		decoder.start();
	}

	/**
	 * 设置资源中的GIF图片
	 * 
	 * @param rawId
	 *            : GIF图片的在资源中的ID
	 * @param playMode
	 */
	public void play(int rawId, PlayMode playMode) {
		startDecoder(getResources().openRawResource(rawId), playMode);
	}

	public void setGifImage(int rawId) {
		play(rawId, PlayMode.CONTINUOUS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.decoder == null)
			return; // ignore

		int sc = canvas.getSaveCount();
		canvas.save();

		if (coverActive == false) {
			GifFrame2 cf = decoder.getCurrentFrame();
			if (cf == null) {
				return;
			}

			long nowFrameTime = System.currentTimeMillis();

			// Frames advance by elapsed time, not per draw: with a 100 ms delay and 20 ms ticks,
			// about five draws show the same frame.
			if (nowFrameTime - lastFrameTime >= cf.delay) {
				cf = decoder.next();
				lastFrameTime = nowFrameTime;
			}

			currentBitmap = cf.bitmap;
			if (currentBitmap == null) {
				currentBitmap = decoder.getImage();
			}

			if (currentBitmap == null) {
				return;
			}
			// Example with screenWidth 1080 and centerOffset 200: successive draws give 1080, 980,
			// 880 and so on; the tenth draw computes 180, which is clamped to 200 and stays there.
			float destLeft = screenWidth - frameOffset; // 重新布局实现滚动
			if (destLeft <= centerOffset) {
				destLeft = centerOffset;
			}
			canvas.translate(destLeft, getPaddingTop());
			frameOffset += 100;

			if (fixedWidth == -1)
				canvas.drawBitmap(currentBitmap, 0, 0, null);
			else
				canvas.drawBitmap(currentBitmap, null, destRect, null);
		} else {
			// The offset grows before use, so with centerOffset 200 the bitmap is drawn at 100, 0,
			// -100 and so on, reusing the bitmap from the last normal draw.
			coverOffset += 100; // 重新布局实现滚动
			float destLeft = centerOffset - coverOffset;
			canvas.translate(destLeft, getPaddingTop());
			if (fixedWidth == -1)
				canvas.drawBitmap(currentBitmap, 0, 0, null);
			else
				canvas.drawBitmap(currentBitmap, null, destRect, null);
		}

		canvas.restoreToCount(sc);
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pleft = getPaddingLeft();
		int pright = getPaddingRight();
		int ptop = getPaddingTop();
		int pbottom = getPaddingBottom();

		int widthSize;
		int heightSize;

		int w;
		int h;

		int pwidth = pleft + pright;
		int pheight = ptop + pbottom;

		// Without a decoder the view asks for 1x1 plus padding.
		if (decoder == null) {
			w = 1;
			h = 1;
		} else {
			w = decoder.width;
			h = decoder.height;
		}

		w += pwidth;
		h += pheight;

		w = Math.max(w, getSuggestedMinimumWidth());
		h = Math.max(h, getSuggestedMinimumHeight());

		widthSize = resolveSize(w, widthMeasureSpec);
		heightSize = resolveSize(h, heightMeasureSpec);

		// Unless the parent imposes AT_MOST, height follows the GIF's aspect ratio: a 200x100 GIF
		// at widthSize 600 with no padding gives h = 300 and setFixedSize(600, 300).
		if ((MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.AT_MOST)
				&& decoder != null && decoder.width > 0) {
			h = decoder.height * widthSize;
			h /= decoder.width;

			setFixedSize(widthSize - pwidth, h);

			heightSize = h + pheight;
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * 设置图片的显示方式，需在设置图片之前调用
	 * 
	 * @param imageType
	 *            显示方式
	 */
	public void setGifImageType(GifImageType imageType) {

		// Once a decoder exists the type can no longer change.
		if (decoder == null)
			this.imageType = imageType;
	}

	public void setFixedSize(int width, int height) {

		// Computed before the size check, so it updates even for a rejected size; it depends on
		// setScreenWidth having been called, e.g. 1080 and width 600 give 240.
		centerOffset = (screenWidth - width) / 2f;
		if (width <= 0 || height <= 0) {
			// leave fixed size
			return;
		} else {
			fixedWidth = width;
			fixedHeight = height;

			destRect = new Rect();
			destRect.left = 0;
			destRect.top = 0;
			destRect.right = width;
			destRect.bottom = height;
		}
	}

	@Override
	public void onDecodeUpdate(boolean update, int decodeStatus) {
		if (update) {
			if (decoder != null) {
				// Status 1 and -1 are the cases handled; WAIT_FINISH acts only at -1, while
				// SYNC_DECODER registers the ticker for any other status.
				switch (imageType) {
				case WAIT_FINISH:
					if (decodeStatus == -1) {
						// A single frame needs just one redraw, so the ticker is only started for
						// animations.
						if (decoder.getFrameCount() > 1) {
							registerCallback();
						} else {
							redraw();
						}
					}
					break;
				case SYNC_DECODER:
					// 每放完一帧更新一帧
					if (decodeStatus == 1) {
						currentBitmap = decoder.getImage();
						redraw();
					} else if (decodeStatus == -1) {
						redraw();
					} else {
						registerCallback();
					}
					break;
				case COVER: // 播放结束停止在最后一帧图片
					if (decodeStatus == 1) {
						// 解码完一帧
						currentBitmap = decoder.getImage();
						redraw();
					} else if (decodeStatus == -1) {
						// 解码结束
						if (decoder.getFrameCount() > 1) {
							registerCallback();
						} else {
							redraw();
						}

					}
					break;
				default:
					break;
				}
			} else {
				Log.e("gif", "parse error");
			}
		}
	}

	private void redraw() {
		// postInvalidate may be called from any thread, which matters because the ticker thread
		// calls it.
		postInvalidate();
	}

	public enum GifImageType {
		WAIT_FINISH(0), SYNC_DECODER(1), COVER(2);

		GifImageType(int ni) {
			nativeInt = ni;
		}

		@SuppressWarnings("unused")
		final int nativeInt;
	}

	private class PlaybackCallback implements FrameCallback {
		@Override
		public void onFrame() {
			if (!detached) {
				postInvalidate();

				if (coverActive) {
					// Keeps invalidating for 600 ms after cover starts (about 30 ticks at 20 ms)
					// so the slide-out can run, then notifies the listener on the ticker thread.
					if (System.currentTimeMillis() - coverStartTime < 600) {
						return;
					}

					unregisterCallback();
					if (playEndListener != null) {
						playEndListener.onPlayEnd();
					}
				}
			}
		}
	}

	public interface OnGifPlayEndListener {
		void onPlayEnd();
	}

	@Override
	public void onPlayFinished() {
		coverActive = true;
		coverStartTime = System.currentTimeMillis();
	}

}
