/*
 * Shows two pages, red diamond and aristocratic privilege, in a ViewPager under a TitleTabBar
 * built in code and centred in tab_container. Tab taps reach selectPage and scroll the pager with
 * animation, while segmented changes jump without it. Each page change comes back through
 * onPageSelected to highlight the matching tab. The pc_switch extra picks the opening page, and
 * the roomid and broadid extras are kept in public fields.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldanex.community.R;
import com.eldanex.community.widget.OnSegmentedChangedListener;
import com.eldanex.community.widget.OnTabCheckedListener;
import com.eldanex.community.widget.TitleTabBar;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

public class RedDiamondWithAristocraticPrivilegeActivity extends
		BaseFragmentActivity implements OnPageChangeListener,
		OnSegmentedChangedListener, OnTabCheckedListener {

	@Override
	public final void selectPage(int index) {
		viewPager.setCurrentItem(index);
	}

	@Override
	public final void onSegmentedChanged(int index) {
		viewPager.setCurrentItem(index, false);
	}

	private TitleTabBar tabBar;
	private ViewPager viewPager;
	private FrameLayout tabContainer;
	public String roomId;
	public String broadId;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_container);

		tabBar = new TitleTabBar(this);
		final String[] tabNames = { getString(R.string.red_dimond),
				getString(R.string.aristocratic_privilege) };
		tabBar.setTabNames(tabNames, this);

		tabContainer = (FrameLayout) findViewById(R.id.tab_container);
		tabContainer.removeAllViews();

		tabContainer.setVisibility(View.VISIBLE);
		// The tab bar takes three fifths of the screen width; on a 1080 px wide screen that is
		// 1080 * 3 / 5 = 648 px, centred in the container.
		int tabBarWidth = AppUtils.getScreenWidth() * 3 / 5;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				tabBarWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		tabContainer.addView(tabBar, params);
		tabContainer.setVisibility(View.VISIBLE);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// With two pages, a limit of 2 keeps both fragments alive while the other is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new PrivilegePagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(RedDiamondWithAristocraticPrivilegeActivity.this);

		// 选择指定page
		final int pcSwitch = getIntent().getIntExtra("pc_switch", 0);
		// Only 2 opens the second page; a missing extra reads as 0 and, like any other value,
		// leaves the first page. Since the listener is already set, this jump also runs
		// onPageSelected, so the tab bar follows it.
		if (pcSwitch == 2) {
			viewPager.setCurrentItem(1, false);
		}
		roomId = getIntent().getStringExtra("roomid");
		broadId = getIntent().getStringExtra("broadid");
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
		switch (index) {
		case 0:
			break;
		case 1:
			MobclickAgent.onEvent(this, "enterNobilityPrivilege",
					"进入贵族特权页面");
			break;
		}
	}

}
