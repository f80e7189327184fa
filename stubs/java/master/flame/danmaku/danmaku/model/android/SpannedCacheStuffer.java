// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Measures and draws an item whose text may carry spans (colours, sizes): measure lays the text
 * out and sets paintWidth/paintHeight (padding on every side included); drawDanmaku draws the
 * background, the optional outline and the text. Subclasses override the three steps.
 */
public class SpannedCacheStuffer {

    private final Map<BaseDanmaku, StaticLayout> layouts =
            Collections.synchronizedMap(new WeakHashMap<BaseDanmaku, StaticLayout>());

    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        TextPaint own = new TextPaint(paint);
        int width = Math.max(1, (int) Math.ceil(StaticLayout.getDesiredWidth(text, own)));
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), own, width).build();
        layouts.put(danmaku, layout);
        danmaku.paintWidth = width + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    /** Draws behind the text; nothing by default. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    /** Outlines one line of text whose baseline is at top. */
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left, top, paint);
    }

    /** Draws a measured item with its top left corner at (left, top). */
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, float strokeWidth) {
        drawBackground(danmaku, canvas, left, top);
        StaticLayout layout = layouts.get(danmaku);
        if (layout == null) {
            return;
        }
        float x = left + danmaku.padding, y = top + danmaku.padding;
        if (strokeWidth > 0) {
            Paint stroke = new Paint(layout.getPaint());
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            CharSequence text = layout.getText();
            for (int i = 0; i < layout.getLineCount(); i++) {
                String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
                drawStroke(danmaku, line, canvas, x + layout.getLineLeft(i), y + layout.getLineBaseline(i), stroke);
            }
        }
        canvas.save();
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
    }
}
