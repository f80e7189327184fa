// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

/** One whole picture of a gif and how long it stays, in milliseconds. */
public class GifFrame {

    public final Bitmap image;
    public final int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
