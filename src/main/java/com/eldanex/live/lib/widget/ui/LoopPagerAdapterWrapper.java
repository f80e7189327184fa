/*
 * Stateless static maps from a banner pager position to an item index and to a view cache key;
 * position 3 gives 3 for both.
 */
package com.eldanex.live.lib.widget.ui;

/**
 * Positions of the banner pager (com.imbryk.viewPager.LoopViewPager). Its stand-in adds no boundary
 * copies, so a pager position is the item's own index and the key of its own cached view.
 */
public class LoopPagerAdapterWrapper {

	public static int toRealPosition(int position) {
		return position;
	}

	public static int toCacheKey(int position) {
		return position;
	}
}
