/*
 * Fragment base that reports each page to StatsUtil between onResume and onPause, and gives
 * subclasses a timestamps map and an overridable refreshData.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.eldanex.live.lib.stats.StatsUtil;

public class BaseFragment extends Fragment {
	protected SparseArray<Long> timestamps;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timestamps = new SparseArray<Long>();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onResume() {
		super.onResume();
		// getClass() is the runtime subclass, so each page reports under its own name, and onPause
		// ends that same key.
		StatsUtil.startPage(getClass().getName());
	}
	/** Reloads what the page shows (a tab host calls it on its pages). */
	public void refreshData() {
	}
	@Override
	public void onPause() {
		super.onPause();
		StatsUtil.endPage(getClass().getName());
	}
}
