/*
 * Chooses the registration pages from the activity's phoneRegEnabled and returns the activity's
 * own fragment instances.
 */
package com.eldanex.community.ui.personal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of RegisterActivity: the phone form then the account form, or the account form alone
 * when phone registration is off.
 */
final class RegisterPagerAdapter extends FragmentPagerAdapter {

	private final RegisterActivity activity;

	RegisterPagerAdapter(RegisterActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Example: when enabled, position 0 gives phoneFragment and position 1 gives ggFragment;
		// when disabled, position 0 gives ggFragment.
		if (activity.phoneRegEnabled && position == 0) {
			return activity.phoneFragment;
		}
		return activity.ggFragment;
	}

	@Override
	public int getCount() {
		// If phoneRegEnabled changes while the pager is showing, notifyDataSetChanged must follow,
		// as PagerAdapter requires whenever the count changes.
		return activity.phoneRegEnabled ? 2 : 1;
	}
}
