// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.model;

/** The clock of a danmaku view, as handed to DrawHandler.Callback.updateTimer. */
public class DanmakuTimer {

    public long currMillisecond;
}
