/*
 * Pages through a list of ViewGroups using the page view itself as the key object. Each page is
 * added to the container on instantiate and removed on destroy.
 */
package com.eldanex.live.sdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.live.lib.util.Logger;

import java.util.List;

/**
 * Singer人员列表适配器
 *
 */
public class SingerViewPagerAdapter extends PagerAdapter {

    private List<ViewGroup> pages;

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison works because instantiateItem returns the same view it added.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.info("HomePagerAdapter", "position-->" + position);
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up by position rather than taken from the object argument. Both are
        // the same view, since instantiateItem returned it.
        container.removeView(pages.get(position));
    }

}
