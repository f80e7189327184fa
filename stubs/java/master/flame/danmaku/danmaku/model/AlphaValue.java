// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.model;

/** Alpha range of danmaku drawing. */
public class AlphaValue {
    public static int MAX = 255;
    public static int TRANSPARENT = 0;
}
