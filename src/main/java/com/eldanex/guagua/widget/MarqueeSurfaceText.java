/*
 * Scrolls one gift announcement across a transparent overlay surface. setformatText starts a
 * background lookup of the gift, retrying while the gift list may still be loading. When the
 * gift's image has loaded, buildTexts, updateLayout and startGif prepare the text pieces, the
 * positions and a FrameTicker listener. On each tick the listener locks the canvas, drawFrame
 * paints and moves the content 2 px left, and the canvas is posted. The surface callbacks switch
 * surfaceReady and add or remove the tick listener, so drawing only happens while a surface
 * exists.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.eldanex.community.R;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.Gift;
import com.eldanex.guagua.room.pack.RunWayRS;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.lib.gif.FrameCallback;
import com.eldanex.lib.gif.FrameTicker;
import com.eldanex.live.lib.util.ImageLoader;
import com.eldanex.live.lib.util.Logger;

/**
 * Scrolls one run-way message from right to left: the gift image followed by four coloured text
 * pieces, redrawn on every FrameTicker frame.
 */
public class MarqueeSurfaceText extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private int scrollX = 0;
	private int textBaseline = 0;
	private int imageTop = 0;
	private int imageWidth;
	private int imageHeight;
	private String[] texts;
	private float[] widths;
	private int[] colors;
	private RoomActivity activity;
	private GifFrameTask frameCallback;
	private Bitmap image;
	private TextLoadTask textLoadTask;
	private RunWayRS runWay;
	private Gift gift;
	private Paint paint;
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed; updateLayout does nothing while it
	 * is false.
	 */
	private boolean surfaceReady = false;
	
	private MarqueeListener marqueeListener;
	private ClickListener clickListener;
	
	public ClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public MarqueeListener getMarqueeListener() {
		return marqueeListener;
	}

	public void setMarqueeListener(MarqueeListener marqueeListener) {
		this.marqueeListener = marqueeListener;
	}
	
	public interface ClickListener {
		void onRunWayClick(RunWayRS item);
	}


	public MarqueeSurfaceText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MarqueeSurfaceText(Context context) {
		super(context);
		init(context);
	}

	public MarqueeSurfaceText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The cast requires the host context to be a RoomActivity, since drawFrame reads
		// activity.videoGroup.
		activity = (RoomActivity)context;
		this.setZOrderMediaOverlay(true);
		holder = getHolder();
		holder.addCallback(this);
		// The transparent format lets the Mode.CLEAR fill in drawFrame leave see-through pixels.
		holder.setFormat(PixelFormat.TRANSPARENT);
		int textSize = (int)getContext().getResources().getDimension(R.dimen.marquee_text_size);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.LEFT);
		
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getClickListener() != null) {
					// Passes whatever message is current, which is null before setformatText has
					// been called.
					getClickListener().onRunWayClick(runWay);
				}
			}
		});
	}

	/**
	 * Returns at once; the gift lookup runs on a background thread and drawing starts only after
	 * onPostExecute and the image load succeed.
	 */
	public void setformatText(RunWayRS content) {
		this.runWay = content;
		textLoadTask = new TextLoadTask();
		textLoadTask.execute();
	}
	
	private void updateLayout() {
		if (!surfaceReady) {
			return;
		}
		
		int layoutWidth = this.getWidth();
		int layoutHeight = this.getHeight();
		
		if (image != null) {
			imageWidth = (int)getContext().getResources().getDimension(R.dimen.marquee_image_width);
			imageHeight = imageWidth;
			// Centres the square image vertically; a 60 px high view with a 40 px image gives
			// imageTop = 10.
			imageTop = (layoutHeight - imageHeight) / 2;
		}
		
		FontMetrics fontMetrics = paint.getFontMetrics();
		int textHeight = (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2;
		// Vertically centres the text box and then converts its bottom edge to a baseline. With
		// height 60, ascent -30, descent 8 and bottom 9: textHeight = 38 + 2 = 40, and baseline =
		// 10 + 40 - 9 = 41.
		this.textBaseline = (layoutHeight - textHeight) / 2 + textHeight - (int)fontMetrics.bottom;
		
		// Restarts the scroll from the right edge, so the message enters from off screen.
		this.scrollX = layoutWidth;
	}



	private void buildTexts() {
		// Without a named gift, texts stays as it was, and drawFrame only paints the background
		// while texts is null.
		if (gift == null || gift.name == null) {
			return;
		}
		
		texts = new String[4];
		colors = new int[texts.length];
		widths = new float[texts.length];
		
		StringBuilder sb = new StringBuilder();
		// The sender's nickname with their uid in parentheses.
		sb.append(runWay.sendNickName).append("(").append(runWay.sendUid).append(")");
		texts[0] = sb.toString();
		colors[0] = 0xFFDBFFC0;
		widths[0] = paint.measureText(texts[0]);
		
		texts[1] = "送给";
		colors[1] = 0xFFffffff;
		widths[1] = paint.measureText(texts[1]);
		
		sb.delete(0, sb.length());
		sb.append(runWay.recvNickName).append("(").append(runWay.recvUid).append(")");
		texts[2] = sb.toString();
		colors[2] = 0xFFF5AFFF;
		widths[2] = paint.measureText(texts[2]);
		
		sb.delete(0, sb.length());
		// The goods count, a fixed counter word, then the gift name.
		sb.append(runWay.goodsCount).append("个").append(gift.name);
		texts[3] = sb.toString();
		colors[3] = 0xFFffffff;
		widths[3] = paint.measureText(texts[3]);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.debug("MarqueeSurfaceText", "surfaceCreated");
		surfaceReady = true;
		// The image load path also calls updateLayout and startGif, so whichever of the two events
		// comes last does the layout while the surface is ready.
		updateLayout();
		startGif();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug("MarqueeSurfaceText", "surfaceDestroyed");
		surfaceReady = false;
		stopGif();
	}
	
	private void startGif() {
		// Removing any earlier listener first keeps at most one GifFrameTask registered.
		stopGif();
		frameCallback = new GifFrameTask();
		FrameTicker.getInstance().addListener(frameCallback);
	}
	
	private void stopGif() {
		// Any exception thrown while unregistering is ignored.
		try {
			if (frameCallback != null) {
				FrameTicker.getInstance().removeListener(frameCallback);
				frameCallback = null;
			}
		} catch (Exception ex) {
			
		}
	}
	
	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		Bitmap newBM = null;
		if (origin != null) {
			int width = origin.getWidth();
			int height = origin.getHeight();
			Matrix matrix = new Matrix();
			// The scale factors are target size over source size; scaling 80x80 to 40x40 uses 0.5
			// on both axes. A null origin returns null.
			float scaleWidht = ((float) newWidth / width);
			float scaleHeight = ((float) newHeight / height);
			matrix.postScale(scaleWidht, scaleHeight);
			newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
					true);
		}
		return newBM;
	}
	
	private class TextLoadTask extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... args) {
			// the gift list may not be loaded yet, so retry a few times
			for (int i = 0; ; ++i) {
				gift = RoomManager.getInstance().findGiftByBaseId(String.valueOf(runWay.baseGoodsID));
				if (gift != null || i >= 5) {
					break;
				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					
				}
			}
			
			return null;
		}


		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (gift != null) {
				// The marquee starts only when the image loads; if the load fails, nothing is set
				// up and only the background is ever drawn.
				ImageLoader.loadImage(gift.giftViewSrc, getContext(), 0, 0, null, new ImageLoader.ImageLoadCallback() {
					@Override
					public void onLoadSuccess(Bitmap image) {
						MarqueeSurfaceText.this.image = image;
						marqueeListener.onImageReady();
						buildTexts();
						updateLayout();
						startGif();
					}
					
					@Override
					public void onLoadFailed() {
					}
				});
			}
		}
	}
	
	/**
	 * Draws one marquee frame: the background, the gift image and the scrolling text.
	 * @param canvas the locked surface canvas
	 */
	private void drawFrame(Canvas canvas) {
		// Luck mode applies when the mic slot at the video pager's current index has a positive
		// speaker id; the surface is then cleared to transparent instead of filled opaque.
		boolean isLuckMode = false;
		STRU_MIC_STATE_INFO[] infos = RoomManager.getInstance().getMicStates();
		final int mixPosition = activity.videoGroup.getCurrentItem();
		if ((infos.length > mixPosition) && infos[mixPosition] != null) {
			STRU_MIC_STATE_INFO mixSTRU_MIC_STATE_INFO = infos[mixPosition];
			if (mixSTRU_MIC_STATE_INFO.m_i64SpeakUserID > 0)
				isLuckMode = true;
		}
		if (isLuckMode) {
			canvas.drawColor(0x00000000, Mode.CLEAR);
		}
		else {
			canvas.drawColor(0xFF413E46);
		}
		
		// After a message finishes, texts and image are null, so later frames draw only the
		// background until a new message is loaded.
		if (image == null || texts == null) {
			return;
		}
		
		paint.setColor(0xFF413E46);
		// 178 of 255 gives a translucent band over the cleared or filled background.
		paint.setAlpha(178);
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
		
		int x = scrollX;
		paint.setColor(0xFFF5AFFF);
		
		// The image is rescaled to imageWidth by imageHeight on every frame before it is drawn.
		image = scaleBitmap(image, imageWidth, imageHeight);
		canvas.drawBitmap(image, scrollX, imageTop, paint);
		// x tracks the right edge of the content so far; each text piece starts where the previous
		// one ended.
		x += imageWidth;
		for (int i = 0; i < texts.length; ++i) {
			paint.setColor(colors[i]);
			canvas.drawText(texts[i], x, textBaseline, paint);
			x += paint.measureText(texts[i]);
		}
		scrollX -= 2;
		// x is the content's right edge before the 2 px step. With a 720 px view and 500 px of
		// content, x = 1220 - 2k on frame k, which first goes negative on frame 611, the 612th
		// frame.
		if (x < 0) {
			scrollX = this.getWidth();
			texts = null;
			image = null;
			if (marqueeListener != null) {
				marqueeListener.onMarqueeFinished(this);
			}
		}
	}
	
	private class GifFrameTask implements FrameCallback {

		@Override
		public void onFrame() {
			Canvas canvas = null;
			try {
				// A null canvas means the surface is gone, so the listener unregisters itself
				// instead of drawing.
				canvas = holder.lockCanvas();
				if (canvas == null) {
					stopGif();
					return;
				}
			    drawFrame(canvas);
			} catch (Exception ex) {
				Logger.error(ex);
			} finally {
				// The canvas is posted only if it was locked, even when drawFrame throws.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		};
	}
	
	/**
	 * onImageReady fires once the gift image has loaded; onMarqueeFinished fires when the whole
	 * message has scrolled past the left edge.
	 */
	public interface MarqueeListener {
		void onImageReady();
		void onMarqueeFinished(MarqueeSurfaceText sender);
	}
}
