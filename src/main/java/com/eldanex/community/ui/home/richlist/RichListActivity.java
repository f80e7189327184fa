/*
 * Shows two ranking pages, a weekly list and an overall list, in a ViewPager with two tappable tab
 * labels above it. onCreate loads the two tab colours, then calls initViews and initPages.
 * initViews finds the pager and tabs and registers this activity as their listener. initPages must
 * run second, because it calls setAdapter on the pager that initViews found. Tapping a tab moves
 * the pager to page 0 or 1, and each page change, whether from a tap or a swipe, reaches
 * updateTabs through onPageSelected, which recolours the labels and shows only the active
 * underline.
 */
package com.eldanex.community.ui.home.richlist;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.ui.ChatPagerAdapter;

import java.util.ArrayList;

public class RichListActivity extends LiveBaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener{
	/**
	 * Page order matters: index 0 is the weekly view and index 1 the overall view, and both
	 * onClick and updateTabs hard-code these indexes.
	 */
	private ArrayList<ViewGroup> pageViews;
	private ViewPager viewPager;
	/** 当前显示的第几页 从左到右0，1 */
	private int currentPage;
	/** 导航的"周富豪榜" */
	private TextView weekListText;
	/** 导航的"总富豪榜" */
	private TextView totalListText;
	/** 选中时的颜色 */
	private int selectedColor;
	/** 普通的颜色 */
	private int normalColor;
	/** 周富豪榜下方的线条 */
	private View weekListLine;
	/** 总富豪榜下方的线条 */
	private View totalListLine;

	// 周富豪榜与总富豪榜页面
	/** 周富豪榜view */
	private WeekRankView weekView;
	/** 总富豪榜view */
	private TotalRankView totalView;
	/** viewpager的适配器 */
	private ChatPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.debug("ChatSelectActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_rich_list_select);
		setTitle("富豪榜");
		showRightButton(R.drawable.li_rich_web);
		// Both colours are resolved once, before any page change can call updateTabs, which only
		// swaps between these two values.
		normalColor = getResources().getColor(R.color.li_text_color_main);
		selectedColor = getResources().getColor(R.color.app_red);
		initViews();
		initPages();
	}
	
	@Override
	public void onRightBtnClick(View v) {
		UiUtils.openWebView(this, "http://mhall.example/appPage/richtop/", true);
	}

	@Override
	protected void onDestroy() {
		Logger.debug("ChatSelectActivity", "onDestroy");
		super.onDestroy();
	}

	private void initPages() {
		pageViews = new ArrayList<ViewGroup>(2);
		weekView = new WeekRankView(this);
		totalView = new TotalRankView(this);
		pageViews.add(weekView);
		pageViews.add(totalView);
		pagerAdapter = new ChatPagerAdapter(pageViews);
		// currentPage is set to 0 to match the first page the pager shows after receiving the
		// adapter.
		viewPager.setAdapter(pagerAdapter);
		currentPage = 0;
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.rich_view_pager);
		viewPager.addOnPageChangeListener(this);
		weekListText = (TextView) findViewById(R.id.week_list);
		weekListLine = findViewById(R.id.v_week_list_line);
		weekListText.setOnClickListener(this);
		totalListText = (TextView) findViewById(R.id.total_list);
		totalListLine = findViewById(R.id.v_total_list_line);
		totalListText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tab tap only moves the pager; the tab highlight changes later, when the pager reports
		// the selection through onPageSelected.
		int id = v.getId();
		if (id == R.id.week_list) {// 周富豪榜
			viewPager.setCurrentItem(0);
			currentPage = 0;
		} else if (id == R.id.total_list) {// 总富豪榜
			viewPager.setCurrentItem(1);
			currentPage = 1;
		} else if (id == R.id.layout_back) {// 最大的头导航栏返回键
			finish();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// This fires both for swipes and for setCurrentItem calls from onClick, so the tab
		// highlight stays in step either way.
		updateTabs(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** 切换周富豪榜及总富豪榜的文字颜色和下方线条的显示 */
	private void updateTabs(int index) {
		// Any index other than 0 or 1 leaves both tabs unchanged.
		if (index == 0) {
			weekListText.setTextColor(selectedColor);
			weekListLine.setVisibility(View.VISIBLE);
			totalListText.setTextColor(normalColor);
			totalListLine.setVisibility(View.INVISIBLE);
		}
		if (index == 1) {
			weekListText.setTextColor(normalColor);
			weekListLine.setVisibility(View.INVISIBLE);
			totalListText.setTextColor(selectedColor);
			totalListLine.setVisibility(View.VISIBLE);
		}
	}

}
