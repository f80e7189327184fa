/*
 * State-saving fragment pager that serves pages straight from a caller-owned fragment list, so the
 * list size is the page count and position indexes it directly.
 */
package com.eldanex.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class CollectionAllAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Passes a null FragmentManager and leaves the fragment list unset.
     */
    protected CollectionAllAdapter() {
        super(null);
    }

    public CollectionAllAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
