/*
 * Hosts the register forms. When the reg_mobile preference under "guagua" is 1, a two-tab bar
 * offers the phone form on page 0 and the account form on page 1; otherwise only a title is set
 * and the account form is used alone. Every touch reaching the activity is first shown to the
 * current form so it can drop the keyboard. Page changes tell the account form it was entered or
 * left, and a result for request code 0 closes the screen with RESULT_OK.
 */
package com.eldanex.community.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldanex.community.R;
import com.eldanex.community.widget.OnTabCheckedListener;
import com.eldanex.community.widget.TitleTabBar;
import com.eldanex.guagua.PlatformConfig;
import com.eldanex.guagua.util.PrefsUtil;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;

public class RegisterActivity extends BaseFragmentActivity implements
		OnPageChangeListener, OnTabCheckedListener {

	@Override
	public final void selectPage(int index) {
		viewPager.setCurrentItem(index);
	}

	private TitleTabBar tabBar;
	private ViewPager viewPager;

	RegisterPhoneFragment phoneFragment;
	RegisterGGFragment ggFragment;
	boolean phoneRegEnabled;
	/**
	 * The form that sees touches; updateCurrentFragment keeps it in step with the pager.
	 */
	private TouchEventHandler currentFragment;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The handler's return value is ignored, so a form can watch touches but never consume
		// them.
		if (currentFragment != null) {
			currentFragment.handleTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request code 0 closes this screen as well, passing RESULT_OK to its
		// caller and skipping the closing animation.
		if (requestCode == 0) {
			setResult(Activity.RESULT_OK);
			finish();
			overridePendingTransition(0, 0);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_container);

		phoneRegEnabled = PrefsUtil.getIntPref(this, "guagua", "reg_mobile") == 1;
		
		ggFragment = RegisterGGFragment.newInstance();
		if (phoneRegEnabled) {
			phoneFragment = RegisterPhoneFragment.newInstance();

			tabBar = new TitleTabBar(this);
			final String[] tabNames = { getString(R.string.register_tab1),
					getString(R.string.register_tab2) };
			tabBar.setTabNames(tabNames, this);

			FrameLayout tabContainer = (FrameLayout) findViewById(R.id.tab_container);
			tabContainer.removeAllViews();

			tabContainer.setVisibility(View.VISIBLE);
			int tabBarWidth = AppUtils.getScreenWidth() * 3 / 5;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					tabBarWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			tabContainer.addView(tabBar, params);
			tabContainer.setVisibility(View.VISIBLE);
		} else {
			setTitle(R.string.register_title);
		}

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new RegisterPagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		// Called once the pager exists; its current item is still 0 here, so with phone
		// registration on, the phone form starts out as the touch handler.
		updateCurrentFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformConfig.verified = true;
	}

	private void updateCurrentFragment() {
		if (!phoneRegEnabled) {
			currentFragment = ggFragment;
		} else {
			// Page 0 is the phone form and page 1 the account form, matching the tab order.
			currentFragment = viewPager.getCurrentItem() == 0 ? phoneFragment
					: ggFragment;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		tabBar.selectTab(index);
		if (ggFragment != null) {
			// Page 1 makes the account form fetch a check code if it has none; any other page
			// stops its countdown.
			if (index == 1) {
				ggFragment.getStateHolder().onEnter();
			} else {
				ggFragment.getStateHolder().onLeave();
			}
			updateCurrentFragment();
		}
	}

	/** A register form that sees every touch of the screen before it is dispatched. */
	interface TouchEventHandler {
		/**
		 * Its return value is not used by RegisterActivity.dispatchTouchEvent.
		 */
		boolean handleTouch(MotionEvent event);
	}
}
