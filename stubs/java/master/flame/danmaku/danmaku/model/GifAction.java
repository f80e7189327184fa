// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.model;

/** Progress of a GifDecoder. */
public interface GifAction {

    /** Playback through next() has passed the last frame and starts over. */
    void OnGifEnd();

    /** A frame was decoded (frameIndex >= 0), decoding finished (-1 with true) or failed (-1 with false). */
    void parseOk(boolean parseStatus, int frameIndex);
}
