/*
 * Stand-in for imbryk's LoopViewPager (com.imbryk.viewPager), which no reachable repository
 * serves. A plain ViewPager: pages do not wrap around from the last to the first.
 */
package com.imbryk.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
