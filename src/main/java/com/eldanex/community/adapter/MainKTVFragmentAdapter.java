/*
 * Fragment pager whose pages and tab titles come from two caller-owned lists read at the same
 * position, so titles must be at least as long as fragments. As a FragmentPagerAdapter it keeps
 * each created fragment instance in the FragmentManager instead of removing it when the page
 * leaves view.
 */
package com.eldanex.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldanex.community.ui.KTVBaseFragment;

import java.util.List;

public class MainKTVFragmentAdapter extends FragmentPagerAdapter {

    private List<KTVBaseFragment> fragments;

    private List<String> titles;

    public MainKTVFragmentAdapter(FragmentManager fm, List<KTVBaseFragment> fragments, List<String> titles) {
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
