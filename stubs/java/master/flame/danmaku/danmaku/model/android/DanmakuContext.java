// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

/** Settings of a danmaku view and the factory for its items; setters chain. */
public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    /** 0: text drawn plain; otherwise an outline of width styleValue is drawn too. */
    public int danmakuStyle;
    public float styleValue;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public SpannedCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    /** Per item type: most lines on screen at once (absent: as many as fit). */
    public final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    /** Per item type: true when an item must wait for a free line instead of overlapping. */
    public final Map<Integer, Boolean> preventOverlapping = new HashMap<Integer, Boolean>();
    /** Gap between lines, in pixels. */
    public int danmakuMargin;

    /**
     * The setters in this stub only store their values, while the library's DanmakuContext also
     * tells registered views of each change, so that a running view takes up the new settings.
     */
    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        danmakuStyle = style;
        styleValue = value;
        return this;
    }

    /** When true, an item whose text equals one already waiting or on screen is dropped. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** Multiplies the time a scrolling item takes to cross the view. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** The proxy (notified of cache events) is not used here: drawing is never cached. */
    public DanmakuContext setCacheStuffer(SpannedCacheStuffer stuffer, Object proxy) {
        cacheStuffer = stuffer;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevent) {
        preventOverlapping.clear();
        if (prevent != null) {
            preventOverlapping.putAll(prevent);
        }
        return this;
    }

    /** 0..1, the alpha the items are drawn with */
    public float transparency = 1f;

    public DanmakuContext setDanmakuTransparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }
}
