/*
 * Home tab fragment that holds a pull-to-refresh list and a view pager of category pages, built
 * from a RoomCategory passed in its arguments. Pager events go to the host activity, which must
 * implement PageSelectListener. They also go to an optional HomeCallback, which is told as well of
 * pull-to-refresh, of view creation and of category changes. refresh, updateGrid and refreshGrid
 * reach into the page fragments held in the fragments list, treating the first page as the grid
 * page.
 */
package com.eldanex.community.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.model.RoomCategory;
import com.eldanex.community.model.RoomCategoryItem;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.widget.GPullToRefreshListView;
import com.eldanex.community.widget.OnTabCheckedListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends HomeBaseFragment implements ViewPager.OnPageChangeListener, HomePageListener, OnTabCheckedListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
		
	ViewPager viewPager;
	
	GPullToRefreshListView listView;

	List<RoomCategoryItem> roomList = new ArrayList<RoomCategoryItem>();

	List<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * Flag 1 tells onCreateView to fill the room list and the pager adapter from the stored
	 * category; a fragment created any other way skips that setup.
	 */
	public static final HomeFragment newInstance(RoomCategory roomCate) {
		HomeFragment homeboardFragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putInt("flag", 1);
		args.putSerializable("roomcate", roomCate);
		homeboardFragment.setArguments(args);
		return homeboardFragment;
	}
	
	private HomeCallback callback;
	/**
	 * Returns this so the call can be chained after newInstance.
	 */
	public final HomeFragment setCallback(HomeCallback callback) {
		this.callback = callback;
		return this;
	}
	
	@Override
	public final void refresh() {
		// Only the page currently shown is refreshed, and only after a category has been loaded;
		// the cast requires every page fragment to extend HomeBaseFragment.
		if (viewPager != null && roomList.size() != 0) {
			if (fragments != null && fragments.size() > viewPager.getCurrentItem()) {
				Fragment frag = fragments.get(viewPager.getCurrentItem());
				if (frag != null) {
					((HomeBaseFragment) frag).refresh();
				}
			}
		}
	}
	
	@Override
	public final void setPage(int page) {
		// Switches without animation and does nothing if that page is already shown.
		if (viewPager.getCurrentItem() != page) {
			viewPager.setCurrentItem(page, false);
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (callback != null) {
			callback.onPullRefresh();
		}
	}
	
	private static boolean loaded = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_gg_home_directory, null);
		
		listView = (GPullToRefreshListView) layout.findViewById(R.id.home_directory_list);
		listView.setEmptyView(new TextView(getActivity()));
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);

		viewPager = (ViewPager) layout.findViewById(R.id.home_directory_viewpager);
		// Keeps up to three pages on each side of the current one alive, so switching back to them
		// does not recreate them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		
		Bundle arguments = getArguments();
		// getArguments must not be null here; newInstance always supplies it.
		boolean isInit = arguments.getInt("flag") == 1;
		if (isInit) {
			RoomCategory roomCate = (RoomCategory) arguments.getSerializable("roomcate");
			roomList.clear();
			roomList.addAll(roomCate.getItems());
			
			viewPager.setAdapter(new HomePagerAdapter(this, getChildFragmentManager(), roomCate));
		}
		
		DisplayUtil.setFullScreen(getActivity(), false);
		
		if (callback != null) {
			callback.onHomeCreated();
		}
		return layout;
	}

	// 1: 格子页, 3: 网页
	public final Fragment createPageFragment(RoomCategory rc) {
		Fragment fragment = null;
		
		// The page type always comes from the first room item, and rc is only passed on to the
		// grid page; any type other than 1 or 3 returns null.
		RoomCategoryItem item = roomList.get(0);
		
		switch (item.type) {
		case 1:
			HomeFragmentGrid frag = HomeFragmentGrid.newInstance(item, rc);
			frag.setOnTabCheckedListener(this);
			fragment = frag;
			break;
		case 3:
			// Kept in a field so that onPageSelected can refresh it later.
			webFragment = HomeFragmentWeb.newInstance(item.url);
            fragment = webFragment;
			break;
		}

		return fragment;
	}
	
	public HomeFragmentWeb webFragment;
	
	public final void updateGrid(final RoomCategory rc) {
		// Acts only when the first page is a grid page; otherwise it returns without doing
		// anything, as refreshGrid does.
		if (fragments == null || fragments.size() <= 0) {
			return;
		}
		Fragment ff = fragments.get(0);
		if (ff instanceof HomeFragmentGrid) {
			HomeFragmentGrid frag = (HomeFragmentGrid) ff;
			frag.update(rc);
		}
	}
	
	public final boolean isFirstPage() {
		return viewPager.getCurrentItem() == 0;
	}
	
	public final int getCurrentPage() {
		return viewPager.getCurrentItem();
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int index) {
		if (pageListener != null) {
			pageListener.onPageSelected(index);
		}
		
		if (callback != null) {
			// For example, selecting page 0 calls onFirstPage and page 2 calls onOtherPage; page 1
			// also refreshes the web page if one was created.
			if (index == 0) {
				callback.onFirstPage();
			} else {
				callback.onOtherPage();
			}
		}
		if (index == 1 && webFragment != null) {
			webFragment.refresh();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	private PageSelectListener pageListener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// PageSelectListener.
		pageListener = (PageSelectListener) activity;
	}
	
	@Override
	public final void onRoomCateChanged(RoomCategory rc) {
		// Only forwards the change; nothing happens here when no callback is set.
		if (callback != null) {
			callback.onCategoryChanged(rc);
		}
	}
	
	public final void refreshGrid() {
		if (fragments == null || fragments.size() <= 0) {
			return;
		}
		Fragment ff = fragments.get(0);
		if (ff instanceof HomeFragmentGrid) {
			HomeFragmentGrid frag = (HomeFragmentGrid) ff;
			frag.reloadData();
		}
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
