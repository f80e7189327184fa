/*
 * Feeds a ViewPager with fragments from getFragment and keeps them inside the given
 * FragmentManager instead of recreating them. instantiateItem and destroyItem queue attach, add
 * and detach steps on one shared transaction, and finishUpdate commits and executes it, so each
 * pager update cycle becomes a single commit. Fragments are found again by a tag built from the
 * container id, the position and a random per-instance prefix. setPrimaryItem gives only the
 * current fragment a visible menu and user-visible hint; no pager state is saved or restored.
 */
package com.eldanex.community.widget;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

public abstract class MyFragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private FragmentTransaction currentTransaction = null;
	private Fragment currentPrimaryFragment = null;
	/**
	 * Random per instance, so a new adapter on the same container id does not pick up fragments
	 * tagged by an earlier one.
	 */
	protected String tagPrefix = UUID.randomUUID().toString();

	public abstract Fragment getFragment(int position);

	public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Example: container id 7 at position 2 gives android:switcher:7:2: followed by the prefix.
	 */
	private String makeTag(int viewId, int position) {

		return "android:switcher:" + viewId + ":" + position + ":" + tagPrefix;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}
		// Detach keeps the fragment in the manager without its view, so instantiateItem can
		// reattach it by tag later.
		currentTransaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {

		if (currentTransaction != null) {
			// commitAllowingStateLoss lets this run after the activity has saved its state.
			// Executing pending transactions at once makes the fragment views exist before the
			// pager matches them in isViewFromObject.
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			fragmentManager.executePendingTransactions();

		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}
		Fragment fragment = fragmentManager.findFragmentByTag(makeTag(container.getId(), position));
		if (fragment != null) {
			currentTransaction.attach(fragment);
		} else {
			fragment = getFragment(position);
			currentTransaction.add(container.getId(), fragment, makeTag(container.getId(), position));
		}
		// A fragment that is not the current primary starts with its menu and visible hint off;
		// setPrimaryItem turns them on for the chosen one.
		if (fragment != currentPrimaryFragment) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void restoreState(Parcelable savedState, ClassLoader classLoader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != currentPrimaryFragment) {
			if (currentPrimaryFragment != null) {
				currentPrimaryFragment.setMenuVisibility(false);
				currentPrimaryFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			currentPrimaryFragment = fragment;
		}
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

}
