// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Plays danmaku over whatever lies below it (the view itself is transparent, and a touch that comes
 * down on no item goes on to the views below). Items wait until their time on the view's clock and
 * a free line, then cross the view (scrolling types) or stay centred on a line (fixed types) for
 * their duration. This stand-in draws in onDraw, frame by frame, rather than on a separate surface.
 * Items may be added from any thread.
 */
public class DanmakuSurfaceView extends View implements IDanmakuView {

    /** An item on screen: its line and when it came on. */
    private static final class Shown {
        final BaseDanmaku item;
        final int line;
        final long since;

        Shown(BaseDanmaku item, int line, long since) {
            this.item = item;
            this.line = line;
            this.since = since;
        }
    }

    private final Object lock = new Object();
    private final List<BaseDanmaku> waiting = new ArrayList<BaseDanmaku>();
    private final List<Shown> shown = new ArrayList<Shown>();
    private final List<Shown> drawn = new ArrayList<Shown>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final GestureDetector gestures;

    private DanmakuContext config;
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared, started, paused, showFps;
    private long startedAt, pausedAt;
    private long lastFrameAt;

    public DanmakuSurfaceView(Context context) {
        this(context, null);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return itemsAt(e.getX(), e.getY()).last() != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Danmakus hit = itemsAt(e.getX(), e.getY());
                if (hit.last() != null && clickListener.onDanmakuClick(hit)) {
                    return true;
                }
                return clickListener.onViewClick(DanmakuSurfaceView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Danmakus hit = itemsAt(e.getX(), e.getY());
                if (hit.last() != null) {
                    clickListener.onDanmakuLongClick(hit);
                }
            }
        });
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        synchronized (lock) {
            waiting.clear();
            shown.clear();
            for (BaseDanmaku item : parser.getDanmakus()) {
                waiting.add(item);
            }
        }
        prepared = true;
        // The prepared callback runs on the main thread here, and it is skipped if release comes
        // first; the library's DrawHandler calls prepared on its own drawing thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (paused) {
            paused = false;
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void release() {
        prepared = false;
        started = false;
        paused = false;
        synchronized (lock) {
            waiting.clear();
            shown.clear();
        }
        invalidate();
    }

    @Override
    public void showFPS(boolean show) {
        showFps = show;
    }

    /** Items are drawn afresh on every frame; nothing is cached whatever is asked. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (lock) {
            // A repeat of any waiting or shown item's text is dropped here for good before it is
            // queued; the library queues every item, and its duplicate-merging filter hides
            // repeats only while drawing.
            if (config != null && config.duplicateMergingEnabled && isDuplicate(item)) {
                return;
            }
            waiting.add(item);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return clickListener != null && gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started || config == null) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        List<BaseDanmaku> cameOn = new ArrayList<BaseDanmaku>();
        boolean finished = false;
        drawn.clear();
        synchronized (lock) {
            for (Iterator<BaseDanmaku> it = waiting.iterator(); it.hasNext(); ) {
                BaseDanmaku item = it.next();
                if (item.getTime() > now) {
                    continue;
                }
                measure(item);
                int line = freeLine(item, now);
                if (line >= 0) {
                    it.remove();
                    shown.add(new Shown(item, line, now));
                    cameOn.add(item);
                }
            }
            boolean hadShown = !shown.isEmpty();
            for (Iterator<Shown> it = shown.iterator(); it.hasNext(); ) {
                Shown s = it.next();
                if (now - s.since >= s.item.getDuration()) {
                    it.remove();
                } else {
                    drawn.add(s);
                }
            }
            finished = hadShown && shown.isEmpty();
        }
        float strokeWidth = config.danmakuStyle != 0 ? config.styleValue : 0;
        for (Shown s : drawn) {
            RectF r = bounds(s, now);
            int saved = canvas.save();
            config.cacheStuffer.drawDanmaku(s.item, canvas, r.left, r.top, strokeWidth);
            canvas.restoreToCount(saved);
        }
        if (showFps) {
            long frame = SystemClock.uptimeMillis();
            long fps = lastFrameAt > 0 && frame > lastFrameAt ? 1000 / (frame - lastFrameAt) : 0;
            lastFrameAt = frame;
            paint.setTextSize(12 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.RED);
            canvas.drawText("fps " + fps, 4, getHeight() - 4, paint);
        }
        if (callback != null) {
            callback.updateTimer(timer);
            for (BaseDanmaku item : cameOn) {
                callback.danmakuShown(item);
            }
            if (finished) {
                callback.drawingFinished();
            }
        }
        boolean more;
        synchronized (lock) {
            more = !waiting.isEmpty() || !shown.isEmpty();
        }
        if (!paused && (more || showFps)) {
            postInvalidateOnAnimation();
        }
    }

    private void measure(BaseDanmaku item) {
        int color = item.textColor;
        if ((color >>> 24) == 0) {
            color |= 0xff000000;
        }
        paint.setColor(color);
        paint.setTextSize(item.textSize * config.scaleTextSize);
        config.cacheStuffer.measure(item, paint, false);
    }

    /** First line where the item can go now, or -1 when it must wait. */
    private int freeLine(BaseDanmaku item, long now) {
        int type = item.getType();
        Integer max = config.maximumLines.get(type);
        int lines = max != null ? max
                : Math.max(1, (getHeight() + config.danmakuMargin) / (int) Math.max(1, item.paintHeight + config.danmakuMargin));
        for (int line = 0; line < lines; line++) {
            if (lineFree(type, line, now)) {
                return line;
            }
        }
        return Boolean.TRUE.equals(config.preventOverlapping.get(type)) ? -1 : 0;
    }

    /** A scrolling line is free once its last item has fully come in; a fixed line once it is empty. */
    private boolean lineFree(int type, int line, long now) {
        for (Shown s : shown) {
            if (s.item.getType() != type || s.line != line) {
                continue;
            }
            if (type != BaseDanmaku.TYPE_SCROLL_RL && type != BaseDanmaku.TYPE_SCROLL_LR) {
                return false;
            }
            RectF r = bounds(s, now);
            if (type == BaseDanmaku.TYPE_SCROLL_RL ? r.right > getWidth() : r.left < 0) {
                return false;
            }
        }
        return true;
    }

    private RectF bounds(Shown s, long now) {
        BaseDanmaku item = s.item;
        float progress = Math.min(1f, (now - s.since) / (float) Math.max(1, item.getDuration()));
        float travel = getWidth() + item.paintWidth;
        float left;
        switch (item.getType()) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                left = getWidth() - progress * travel;
                break;
            case BaseDanmaku.TYPE_SCROLL_LR:
                left = progress * travel - item.paintWidth;
                break;
            default:
                left = (getWidth() - item.paintWidth) / 2;
                break;
        }
        float step = item.paintHeight + config.danmakuMargin;
        float top = item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                ? getHeight() - item.paintHeight - s.line * step : s.line * step;
        return new RectF(left, top, left + item.paintWidth, top + item.paintHeight);
    }

    private boolean isDuplicate(BaseDanmaku item) {
        for (BaseDanmaku w : waiting) {
            if (TextUtils.equals(w.text, item.text)) {
                return true;
            }
        }
        for (Shown s : shown) {
            if (TextUtils.equals(s.item.text, item.text)) {
                return true;
            }
        }
        return false;
    }

    private Danmakus itemsAt(float x, float y) {
        Danmakus hit = new Danmakus();
        long now = getCurrentTime();
        synchronized (lock) {
            for (Shown s : shown) {
                if (bounds(s, now).contains(x, y)) {
                    hit.add(s.item);
                }
            }
        }
        return hit;
    }
}
