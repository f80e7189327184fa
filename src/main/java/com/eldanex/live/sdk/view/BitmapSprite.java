/*
 * Draws a bitmap scaled about its own centre, centred on a point and faded by alpha; when there is
 * no bitmap or alpha is zero or below, it sets finished instead of drawing.
 */
package com.eldanex.live.sdk.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class BitmapSprite {
    public Point position;
    public boolean finished;
    public int alpha;
    private Bitmap bitmap;
    private Matrix matrix;
    private float scale;

    public void draw(Canvas canvas, Paint paint) {
        if (bitmap != null && alpha > 0) {
            paint.setAlpha(alpha);
            matrix.setScale(scale, scale, bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2);
            // A 100x60 bitmap at position (300,200) gets its top-left corner at (250,170).
            matrix.postTranslate(position.x - bitmap.getWidth() / 2,
                    position.y - bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            finished = true;
        }
    }
}
