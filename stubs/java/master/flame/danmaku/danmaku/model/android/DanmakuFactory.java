// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Makes the items of a DanmakuContext; scrolling items take the context's scroll speed. */
public class DanmakuFactory {

    /** A scrolling item crosses the view in this many milliseconds times the scroll speed factor. */
    private static final long SCROLL_MILLIS = 1000L;
    /** A fixed item stays this long. */
    private static final long FIX_MILLIS = 4000L;

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    /** A new item of the given BaseDanmaku.TYPE_*, or null for an unknown type. */
    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
                // The base time here is fixed and does not depend on the view's size, while the
                // library scales scroll durations with the display width.
                return new BaseDanmaku(type, (long) (SCROLL_MILLIS * context.scrollSpeedFactor));
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                return new BaseDanmaku(type, FIX_MILLIS);
            default:
                return null;
        }
    }
}
