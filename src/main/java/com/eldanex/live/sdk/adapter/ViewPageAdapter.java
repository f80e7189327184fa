/*
 * Pages through a fixed list of views and uses each view as its own page key, so isViewFromObject
 * is an identity check.
 */
package com.eldanex.live.sdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over prebuilt page views (gift pages, emoji pages); each view is the key object of its position.
 */
public class ViewPageAdapter extends PagerAdapter {

    private final List<? extends View> pages;

    public ViewPageAdapter(List<? extends View> pages) {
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
        // The view is added directly, so one view must not appear twice in the list or be attached
        // anywhere else; Android throws when a view that already has a parent is added again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view without discarding it; the same instance is added again when the page
        // comes back.
        container.removeView((View) object);
    }
}
