// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.model;

/** One danmaku item: its text and look, when it is due, and the room it points to. */
public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 2;
    public static final int TYPE_FIX_TOP = 3;
    public static final int TYPE_FIX_BOTTOM = 4;

    public CharSequence text;
    public int padding;
    public int priority;
    public boolean isLive;
    public float textSize;
    /** A colour without alpha bits is drawn opaque. */
    public int textColor;
    public int textShadowColor;
    /** Set by the cache stuffer's measure. */
    public float paintWidth, paintHeight;

    public int room_id;
    public String room_name;
    public GifDecoder gifImageDecoder;
    public int gif_frame_index, gif_frame_index2;

    private final int type;
    private final long duration;
    private long time;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    /** How long the item stays on screen, in milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** When the item is due, on the view's clock. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
