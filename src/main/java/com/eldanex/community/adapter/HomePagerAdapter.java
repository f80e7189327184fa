/*
 * Pager adapter over a list of view groups kept in the adapter, which starts empty.
 * instantiateItem logs the position, adds that view to the pager and returns it as the page key.
 * isViewFromObject matches by identity, and destroyItem removes the view.
 */
package com.eldanex.community.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends PagerAdapter {
    private List<ViewGroup> views = new ArrayList<>();

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        Logger.info("HomePagerAdapter", "position-->" + position);
        parent.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object instantiate) {
        parent.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
