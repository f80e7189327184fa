// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls;
// the decoding is the app's own com.eldanex.lib.gif.GifDecoder.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

import com.eldanex.lib.gif.GifFrame2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Decodes a GIF from a stream on its own thread, started with start(), as com.eldanex.lib.gif.GifDecoder
 * does; getCurrentFrame and next() step through the frames decoded so far, round and round. No stream
 * (null) counts as no GIF.
 */
public class GifDecoder extends com.eldanex.lib.gif.GifDecoder {

    private final GifAction action;

    public GifDecoder(InputStream in, GifAction action) {
        super(in != null ? in : new ByteArrayInputStream(new byte[0]), action);
        this.action = action;
    }

    @Override
    protected GifFrame2 newFrame(Bitmap image, int delay) {
        return new GifFrame(image, delay);
    }

    @Override
    public GifFrame getCurrentFrame() {
        return (GifFrame) super.getCurrentFrame();
    }

    /** Moves on to the next decoded frame (after the last, back to the first: OnGifEnd) and returns it. */
    @Override
    public GifFrame next() {
        GifFrame2 shown = super.getCurrentFrame();
        GifFrame frame = (GifFrame) super.next();
        if (shown != null && shown.next == null && action != null) {
            action.OnGifEnd();
        }
        return frame;
    }
}
