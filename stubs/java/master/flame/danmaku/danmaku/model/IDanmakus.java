// Stand-in for DanmakuFlameMaster, the app's modified fork (not served): only the members this app calls.
package master.flame.danmaku.danmaku.model;

/** A set of danmaku items in the order they were added. */
public interface IDanmakus extends Iterable<BaseDanmaku> {

    /** The last item, or null when the set is empty. */
    BaseDanmaku last();
}
