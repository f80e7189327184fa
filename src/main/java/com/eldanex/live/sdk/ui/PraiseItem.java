/*
 * Animates one bitmap along a straight line. start sets the total offset and resets the clock, and
 * each draw call adds dt to the clock and paints at the interpolated position. The item turns
 * inactive on the first draw after DURATION has passed, or at once if it has no bitmap. The owner
 * checks active to reuse an item through restart.
 */
package com.eldanex.live.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One heart of PraiseView. From its start point it moves by (dx, dy) over DURATION ms while
 * fading out, kept between 0 and maxX horizontally; then it is inactive until restarted.
 */
public class PraiseItem {

    private static final int DURATION = 3000;

    public boolean active;
    private Bitmap bitmap;
    private final int startX;
    private final int startY;
    private final int maxX;
    private int dx;
    private int dy;
    private int elapsed;

    /** maxY is the view's height; the start point already keeps the bitmap above it. */
    public PraiseItem(int startX, int startY, int maxX, int maxY) {
        this.startX = startX;
        this.startY = startY;
        this.maxX = maxX;
    }

    public void setmBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void start(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
        elapsed = 0;
        active = true;
    }

    public void restart(int dx, int dy) {
        start(dx, dy);
    }

    /** Advances the item by dt ms and draws it; matrix is not used (PraiseView passes null). */
    public void draw(Canvas canvas, Matrix matrix, Paint paint, int dt) {
        elapsed += dt;
        // Tested before painting, so nothing is drawn once elapsed reaches 3000 ms.
        if (elapsed >= DURATION || bitmap == null) {
            active = false;
            return;
        }
        // t runs from 0 to 1; after 1500 ms t is 0.5, alpha is 127, and the item is halfway along
        // dx and dy.
        float t = elapsed / (float) DURATION;
        // Changes the caller's paint, so that paint keeps this alpha for whatever it draws next.
        paint.setAlpha((int) (255 * (1 - t)));
        // Only x is clamped: with startX 100, dx -300 and t 0.5, x would be -50 and is drawn at 0;
        // y is not clamped.
        canvas.drawBitmap(bitmap, Math.max(0, Math.min(maxX, startX + dx * t)), startY + dy * t, paint);
    }
}
