// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls;
// told by the app's own com.eldanex.lib.gif decoder.
package master.flame.danmaku.danmaku.model;

import com.eldanex.lib.gif.DecodeListener;

/** Progress of a GifDecoder. */
public interface GifAction extends DecodeListener {

    /** Playback through next() has passed the last frame and starts over. */
    void OnGifEnd();

    /** A frame was decoded (frameIndex >= 0), decoding finished (-1 with true) or failed (-1 with false). */
    void parseOk(boolean parseStatus, int frameIndex);

    @Override
    default void onDecodeUpdate(boolean update, int decodeStatus) {
        parseOk(update, decodeStatus > 0 ? decodeStatus - 1 : -1);
    }

    @Override
    default void onPlayFinished() {
    }
}
