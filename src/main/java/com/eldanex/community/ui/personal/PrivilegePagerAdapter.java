/*
 * A pager of one page: getCount is 1, so only position 0 is asked for, and each call returns a new
 * RechargeRedDiamondFragment.
 */
package com.eldanex.community.ui.personal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.eldanex.community.widget.MyFragmentPagerAdapter;

/**
 * Pages of RedDiamondWithAristocraticPrivilegeActivity. Only the red diamond page is in this version;
 * the privilege page it names has no class here.
 */
public class PrivilegePagerAdapter extends MyFragmentPagerAdapter {

	public PrivilegePagerAdapter(Activity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getFragment(int position) {
		return RechargeRedDiamondFragment.newInstance();
	}

	@Override
	public int getCount() {
		return 1;
	}
}
