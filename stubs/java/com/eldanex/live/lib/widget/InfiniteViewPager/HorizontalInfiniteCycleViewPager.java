// Stand-in for Devlight's InfiniteCycleViewPager (HorizontalInfiniteCycleViewPager), which the app
// carried inside its lib package and no reachable repository serves: a plain ViewPager, pages do not
// cycle or scale, so the real item is the current one.
package com.eldanex.live.lib.widget.InfiniteViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRealItem() {
        return getCurrentItem();
    }
}
