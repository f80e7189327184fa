/*
 * Keeps the guide's indicator dots in step with the pager, using GuidePageActivity's pageIndex as
 * the page last marked.
 */
package com.eldanex.community.ui.personal;

import android.support.v4.view.ViewPager;

import com.eldanex.community.R;
import com.eldanex.community.util.DisplayUtil;

/**
 * Moves the guide's indicator to the selected page.
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final GuidePageActivity activity;

	GuidePageChangeListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// indicatorLayout needs one child per page. Example: with pageIndex 0 and a swipe to page
		// 2, dot 0 goes back to plain, dot 2 is marked, and 2 is stored.
		activity.indicatorLayout.getChildAt(activity.pageIndex).setBackgroundDrawable(
				DisplayUtil.getDrawable(R.drawable.ic_guide_indicator, activity));
		activity.indicatorLayout.getChildAt(position).setBackgroundDrawable(
				DisplayUtil.getDrawable(R.drawable.ic_guide_indicator_current, activity));
		activity.pageIndex = position;
	}
}
