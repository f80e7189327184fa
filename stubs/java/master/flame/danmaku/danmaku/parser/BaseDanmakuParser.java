// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/** Source of the items a danmaku view holds when it is prepared. */
public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();

    /** The parsed items; called once by the view's prepare. */
    public IDanmakus getDanmakus() {
        // parse runs again on every call here, whereas the library's getDanmakus keeps the first
        // result and returns that same result on later calls.
        return parse();
    }
}
