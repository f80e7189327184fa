/*
 * Logs a named point at verbose level with milliseconds since boot, deep sleep included, so two
 * marks can be subtracted.
 */
package com.eldanex.live.sdk.trace;

import android.os.SystemClock;

import com.eldanex.live.lib.util.Logger;

/** Start-up trace: logs a named point with the time since boot. */
public class TraceLog {

    public static void mark(String point) {
        Logger.verbose("TraceLog", point + " @" + SystemClock.elapsedRealtime());
    }
}
