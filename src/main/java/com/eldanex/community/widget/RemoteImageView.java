/*
 * Image view that survives drawing a recycled bitmap. onDraw records the current bitmap and draws
 * it. If drawing throws, a recycled bitmap is cleared and the tag string, when there is one, is
 * handed to ImageLoader so the image loads into this view again.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eldanex.live.lib.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 远程图片View，位图已被回收时按tag中的地址重新加载
 */
public class RemoteImageView extends ImageView {
	private static String TAG = "RemoteImageView";

	private Bitmap lastBitmap;


	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		try {
			Drawable dr = this.getDrawable();
			if (dr instanceof BitmapDrawable) {
				lastBitmap = ((BitmapDrawable) dr).getBitmap();
				if (lastBitmap != null && lastBitmap.isRecycled()) {
						Logger.d(TAG, TAG+" onDraw reset imageBitmap id:"+getId());
				}
			}
			super.onDraw(canvas);
		} catch (Exception e) {
			Logger.e(TAG, TAG+" "+e.toString());
			Drawable dr = this.getDrawable();
			if (dr instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
				// Only a recycled bitmap is replaced. The bitmap is cleared, and when a tag is set
				// its string is loaded into this view again.
				if (bitmap != null && bitmap.isRecycled()) {
					this.setImageBitmap(null);
					if (this.getTag() != null) {
						String url = this.getTag().toString();
						ImageLoader.getInstance().displayImage(url,
								this);
					}
					Logger.d(TAG, TAG+" onDraw reset imageBitmap id:"+getId());
				}
			}
			// Draws again after the catch block's recovery, now with the bitmap cleared; any
			// reload fills the view later.
			super.onDraw(canvas);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		try {
			super.setImageBitmap(bm);
		} catch (Exception e) {
			// Failures are logged, not rethrown. The logged size is height × row bytes: for
			// example, 100 rows of 400 bytes logs 40000.
			Logger.e(TAG, "setImageBitmap size:" + (bm.getHeight() * bm.getRowBytes()) + " err:" + e.toString());
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}
}
