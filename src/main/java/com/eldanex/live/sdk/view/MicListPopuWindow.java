/*
 * A popup with two tabs, one for mic requests and one for users on the mic, kept in sync with a
 * ViewPager. Tapping a tab switches the page, and a page change recolours the tabs and slides an
 * indicator. Tapping the root layout closes the popup. Closing also unregisters it from the event
 * bus.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;

public class MicListPopuWindow extends PopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener {

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregistration follows every dismiss, including the one triggered by tapping the root
		// layout.
		EventBusManager.getInstance().unregister(this);

	}

	private ViewPager viewPager;
	private TextView micReqTab;
	private TextView onMicUsersTab;
	private int tabWidth;
	private int currentPage;
	private View indicatorView;
	private int normalTextColor;
	private int selectedTextColor;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mic_req_tv) {
			viewPager.setCurrentItem(0);
		} else if (v.getId() == R.id.on_mic_users_tv) {
			viewPager.setCurrentItem(1);
		} else if (v.getId() == R.id.relativelayout_root) {
			dismiss();
		}
 
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			micReqTab.setTextColor(selectedTextColor);
			onMicUsersTab.setTextColor(normalTextColor);
		} else {
			micReqTab.setTextColor(normalTextColor);
			onMicUsersTab.setTextColor(selectedTextColor);
		}
		// Translation is relative to the indicator's laid-out spot, so it starts from the old
		// page's offset. With tabWidth 400, going from page 0 to page 1 slides from 0 to 200.
		// setFillAfter holds the end position, because the layout itself is never moved.
		TranslateAnimation animation = new TranslateAnimation(currentPage * tabWidth / 2, position * tabWidth / 2, 0, 0);
		animation.setDuration(280);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		indicatorView.startAnimation(animation);
		currentPage = position;
	}
}
