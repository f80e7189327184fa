/*
 * Serves a fixed list of ready-made page views to a ViewPager. Each page view is its own key:
 * instantiateItem adds the view and returns it, and isViewFromObject compares by identity.
 */
package com.eldanex.live.sdk.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.live.lib.util.Logger;

import java.util.List;

public class ChatPagerAdapter extends PagerAdapter {
    private final List<ViewGroup> pages;

    public ChatPagerAdapter(List<ViewGroup> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("HomePagerAdapter", "position-->" + position);
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view found by position in the list rather than the given object; both refer
        // to the same view here.
        container.removeView(pages.get(position));
    }
}
