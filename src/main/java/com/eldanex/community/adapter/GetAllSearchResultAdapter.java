/*
 * Feeds search-result fragments to a pager, titling page i with titles.get(i). As a state pager
 * adapter, fragments that leave the screen can be destroyed with their state saved.
 */
package com.eldanex.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class GetAllSearchResultAdapter extends FragmentStatePagerAdapter {

	/**
	 * The two lists are used as given and must stay parallel: the count comes from fragments, and
	 * titles is indexed by the same position.
	 */
	private List<Fragment> fragments;
	private List<String> titles;

	public GetAllSearchResultAdapter(FragmentManager fm,
			List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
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
