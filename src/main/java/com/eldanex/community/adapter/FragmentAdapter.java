/*
 * Supplies a fixed list of fragments to a pager and titles each page from a parallel list of nav
 * tags. Page i shows fragments.get(i) under navTags.get(i).getTag(), so navTags needs at least as
 * many entries as fragments.
 */
package com.eldanex.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldanex.community.bean.HomeTagInfo;
import com.eldanex.community.ui.home.BaseFragment;

import java.util.List;

/**
 * getCount follows fragments, so a shorter navTags list makes getPageTitle throw
 * IndexOutOfBoundsException for the extra pages.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> fragments;
	private List<HomeTagInfo.NavTagBean> navTags;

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
		return navTags.get(position).getTag();
	}

	public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, List<HomeTagInfo.NavTagBean> navTags) {
		super(fm);
		this.fragments = fragments;
		this.navTags = navTags;
	}
}
