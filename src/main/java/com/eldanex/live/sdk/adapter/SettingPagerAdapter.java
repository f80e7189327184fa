/*
 * Pages through a fixed list of prepared ViewGroups in a ViewPager. Each page is added to the
 * container when instantiated and removed when destroyed, and the page view itself serves as the
 * key object.
 */
package com.eldanex.live.sdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.live.lib.util.Logger;

import java.util.List;

public class SettingPagerAdapter extends PagerAdapter {

    private final List<ViewGroup> pages;

    public SettingPagerAdapter(List<ViewGroup> pages) {
        super();
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.info("HomePagerAdapter", "position-->" + position);
        // A view can have only one parent, so destroyItem must remove it before the same page is
        // instantiated again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

}
