// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Holds the callback through which a danmaku view reports its progress. */
public class DrawHandler {

    public interface Callback {
        /** The view is prepared and may be started. */
        void prepared();

        /** Called on every drawn frame with the view's clock. */
        void updateTimer(DanmakuTimer timer);

        /** An item has come on screen. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last item on screen has left it. */
        void drawingFinished();
    }
}
