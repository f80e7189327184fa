/*
 * Feeds a fixed list of fragments to a FragmentPagerAdapter, which calls getItem only when the
 * FragmentManager does not already hold that page's fragment.
 */
package com.eldanex.live.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SongsLibPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public SongsLibPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Position maps straight to list order, so an index outside the list throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
