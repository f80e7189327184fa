// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls;
// a frame of the app's own com.eldanex.lib.gif decoder.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

import com.eldanex.lib.gif.GifFrame2;

/** One whole picture of a gif and how long it stays (delay), in milliseconds. */
public class GifFrame extends GifFrame2 {

    public final Bitmap image;

    public GifFrame(Bitmap image, int delay) {
        super(image, delay);
        this.image = image;
    }
}
