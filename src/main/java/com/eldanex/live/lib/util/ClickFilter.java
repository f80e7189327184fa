/*
 * Filters out repeated clicks: views or view ids must be registered first, and each check returns
 * true when the last accepted click on the same key was less than intervalMillis ago. Keys that
 * were never registered always pass.
 */
package com.eldanex.live.lib.util;

import android.view.View;

import java.util.HashMap;

public class ClickFilter {
    public HashMap<View, Long> viewClickTimes = new HashMap<View, Long>();
    public HashMap<Integer, Long> idClickTimes = new HashMap<Integer, Long>();
    private int intervalMillis = 1000;

    public void registerIds(int... ids) {
        for (int id : ids) {
            idClickTimes.put(id, 0L);
        }
    }

    public void registerViews(View... views) {
        for (View view : views) {
            viewClickTimes.put(view, 0L);
        }
    }

    public boolean isFastClickView(View v) {
        if (viewClickTimes.containsKey(v)) {
            Long last = viewClickTimes.get(v);
            long now = System.currentTimeMillis();
            long delta = now - last;
            // Only an accepted click updates the stored time, so clicks at 0, 600 and 1100 ms give
            // false, true, false; the 0L stored at registration lets the first click through, and
            // a delta of 0 also passes.
            if (0 < delta && delta < intervalMillis) {
                return true;
            } else {
                viewClickTimes.put(v, now);
            }
        }
        return false;
    }

    public boolean isFastClickId(int id) {
        if (idClickTimes.containsKey(id)) {
            Long last = idClickTimes.get(id);
            long now = System.currentTimeMillis();
            long delta = now - last;
            if (0 < delta && delta < intervalMillis) {
                return true;
            } else {
                idClickTimes.put(id, now);
            }
        }
        return false;
    }
}
