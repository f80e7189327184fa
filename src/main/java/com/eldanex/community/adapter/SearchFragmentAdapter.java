/*
 * State-saving fragment pager whose pages and tab titles come from two caller-owned lists read at
 * the same position, so titles must be at least as long as fragments. Fragments that leave the
 * pager's range are destroyed with their state saved, unlike in a FragmentPagerAdapter.
 */
package com.eldanex.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.eldanex.community.ui.home.BaseFragment;

import java.util.List;

public class SearchFragmentAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;

    private List<String> titles;

    public SearchFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
