/*
 * Draws its bitmap with rounded top corners, stretched to fill the view. onDraw copies the
 * BitmapDrawable's bitmap into a new ARGB_8888 bitmap masked by a rounded rectangle, then
 * stretches that copy to the view bounds; without a drawable it falls back to ImageView's own
 * drawing. When drawing throws, a recycled bitmap is cleared and reloaded through ImageLoader
 * using the view's tag as the URI, and out-of-memory errors trigger a garbage collection request,
 * with createRoundedBitmap retrying itself.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RoundsImageView extends ImageView {
    private float[] cornerRadii = new float[] { 6, 6, 6, 6, 0, 0, 0, 0 };
    private Paint paint = new Paint();
    int oomRetries = 0;

    public RoundsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * paint is shared between calls and keeps the SRC_IN mode set here until drawScaledBitmap
     * resets it.
     */
    private Bitmap createRoundedBitmap(Bitmap bitmap, int radius) {
        Bitmap output = null;
        // oomRetries counts failed attempts and is cleared before returning, so each call makes
        // at most two attempts.
        if (oomRetries < 2) {
            try {
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(output);

                final int color = 0xff424242;
                // The rectangle reaches radius pixels below the bitmap, so its bottom corners fall
                // outside the output and only the top corners are rounded: a 100 x 80 bitmap with
                // radius 6 gives a 100 x 86 rectangle whose lower rounding lies past row 80.
                final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight() + radius);
                final RectF rectF = new RectF(rect);


                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(color);
                canvas.drawRoundRect(rectF, radius, radius, paint);

                // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted,
                // so the gray colour never shows and acts only as the mask.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);
            } catch (Exception e) {
                // Recursion stops through oomRetries: once it reaches 2 the nested call skips the
                // attempt and returns null.
                System.gc();
                oomRetries++;
                output = createRoundedBitmap(bitmap, radius);
            } catch (OutOfMemoryError e) {
                System.gc();
                oomRetries++;
                output = createRoundedBitmap(bitmap, radius);
            }
        }
        oomRetries = 0;

        return output;
    }

    /**
     * Stretches the whole bitmap to the view's current size with no aspect correction; paint.reset
     * clears the SRC_IN mode left by createRoundedBitmap, which would otherwise also apply to this
     * draw.
     */
    private void drawScaledBitmap(Bitmap bitmap, Canvas canvas) {
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect rectF = new Rect(0, 0, this.getWidth(), this.getHeight());

        paint.reset();

        canvas.save();
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // The cast assumes a non-null drawable is a BitmapDrawable; any other type throws
                // ClassCastException, which the Exception handler below catches.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                Bitmap output = createRoundedBitmap(bitmap, 6);
                drawScaledBitmap(output, canvas);
            } else {
                super.onDraw(canvas);
            }

        } catch (Exception e) {
            // In this handler a recycled bitmap is cleared and reloaded from the tag, which is
            // used as the ImageLoader URI; an unrecycled one gets another rounded draw.
            // super.onDraw runs afterwards in both cases.
            Drawable drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && bitmap.isRecycled()) {
                    setImageBitmap(null);
                    if (this.getTag() != null) {
                        String tag = this.getTag().toString();
                        ImageLoader.getInstance().displayImage(tag, this);
                    }
                } else {
                    Bitmap output = createRoundedBitmap(bitmap, 6);
                    drawScaledBitmap(output, canvas);
                }
            }
            super.onDraw(canvas);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Exceptions thrown while setting a bitmap are swallowed here, so callers never see them.
        try {
            super.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }
}
