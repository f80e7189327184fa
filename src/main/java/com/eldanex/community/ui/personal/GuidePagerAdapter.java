/*
 * Builds one ImageView page per guide image, in the order of guideImages, and hands the pages to
 * GuideVPAdapter.
 */
package com.eldanex.community.ui.personal;

import android.view.View;
import android.widget.ImageView;

import com.eldanex.community.adapter.GuideVPAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's pages: one image page for each of GuidePageActivity.guideImages.
 */
class GuidePagerAdapter extends GuideVPAdapter {

	GuidePagerAdapter(GuidePageActivity activity) {
		super(pages(activity), activity);
	}

	/**
	 * Static because the pages must exist before super() runs, when no instance code can be used
	 * yet.
	 */
	private static List<View> pages(GuidePageActivity activity) {
		List<View> pages = new ArrayList<View>();
		for (int image : GuidePageActivity.guideImages) {
			ImageView page = new ImageView(activity);
			page.setBackgroundResource(image);
			pages.add(page);
		}
		return pages;
	}
}
