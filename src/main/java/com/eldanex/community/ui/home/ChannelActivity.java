/*
 * Lists top-level channel categories; tapping one with sub-categories opens a right drawer of
 * them, and tapping a leaf opens its room list. Loading takes two steps: HallApi fetches
 * ScCqsServer.mCqsList if it is empty, then CqsCmdHandler requests categories, and each reply
 * arrives as a main-thread EventBus event. Replies merge into a static list, so a new instance
 * within 60 seconds reuses it without requesting.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.community.R;
import com.eldanex.community.adapter.RoomCateAdapter;
import com.eldanex.community.adapter.RoomRightCateAdapter;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.bean.sc.ScCqsServer;
import com.eldanex.guagua.room.CqsCmdHandler;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CATEGORY_INFO_V3;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CQS_CATEGORY_LIST_ID_V3;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelActivity extends LiveBaseFragmentActivity implements View.OnClickListener, RoomCateAdapter.OnCateClickListener, RoomRightCateAdapter.OnRightCateClickListener {

	public DrawerLayout drawerLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	/**
	 * Static cache shared by all instances; each new adapter wraps this same list.
	 */
	private static ArrayList<STRU_CL_CATEGORY_INFO_V3> categoryList;
	private RoomCateAdapter adapter;
	/**
	 * Set only when a category reply arrives; it is zero at first, so the first load always
	 * requests.
	 */
	private static long lastLoadTime;
	/**
	 * Entries whose parent id equals this are top-level; it is also the id passed to
	 * sendCategoryInfo.
	 */
	private int rootCategoryId = 6000;
	private ImageView leftArrow;
	private ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_channel);

		EventBusManager.getInstance().register(this);
		initViews();
		loadCategories();
	}

	@Override
	protected boolean isTitleBarEnabled() {
		return false;
	};

	private void initViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.root_layout);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		leftArrow = (ImageView)findViewById(R.id.left_arrow);
		backButton = (ImageView)findViewById(R.id.iv_back_channel_activity);
		backButton.setOnClickListener(this);

		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		
		// 右侧抽屉不使用滑动的方式
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	private void loadCategories() {
		if (categoryList == null) {
			categoryList = new ArrayList<STRU_CL_CATEGORY_INFO_V3>();
		}
		adapter = new RoomCateAdapter(categoryList, this);
		recyclerView.setAdapter(adapter);

		// Last load at 10000 ms and now 50000 ms gives 40000, which is not above 60000, so the
		// cached list is shown and nothing is sent.
		if (System.currentTimeMillis() - lastLoadTime > 60000) {
			if (ScCqsServer.mCqsList.size() == 0) {
				new HallApi().fetchCqsServer();
			} else {
				CqsCmdHandler.getInstance().sendCategoryInfo(rootCategoryId);
			}
		}
	}

	@Override
	public void onCategoryClick(STRU_CL_CATEGORY_INFO_V3 cate, View view) {
		// Leaf categories open their room list with cateId and cateName extras.
		if(cate.mSubCateList == null || cate.mSubCateList.size() == 0)
		{
			Intent intent = new Intent(this, RoomCateRoomListActivity.class);
			intent.putExtra("cateId", cate.m_lCategoryID);
			intent.putExtra("cateName", cate.m_szName);
			startActivity(intent);
			return;
		}
		// The drawer is locked against swipes, so only this call opens it.
		drawerLayout.openDrawer(Gravity.RIGHT);

		RecyclerView drawerRecycler = (RecyclerView) findViewById(R.id.drawer_recycler_view);
		drawerRecycler.setLayoutManager(new LinearLayoutManager(this));
		drawerRecycler.setAdapter(new RoomRightCateAdapter(cate.mSubCateList, this));

		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) leftArrow.getLayoutParams();
		// With getY 200, 36dp as 72px and a 20px arrow, topMargin is 200 + 72 - 10 = 262, so the
		// arrow's centre sits 36dp below the row's top.
		p.topMargin = (int) (view.getY() + AppUtils.dpToPx(this, 36) - leftArrow.getHeight() / 2);
		leftArrow.setLayoutParams(p);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCqsList(ScCqsServer event) {
		// While the server list is still empty this fetches it again; otherwise it sends the
		// category request, whose reply reaches the handler below.
		if (event.isSuccess()) {
			if (ScCqsServer.mCqsList.size() == 0) {
				new HallApi().fetchCqsServer();
			} else {
				CqsCmdHandler.getInstance().sendCategoryInfo(rootCategoryId);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSTRU_CL_CQS_CATEGORY_LIST_ID_V3(STRU_CL_CQS_CATEGORY_LIST_ID_V3 event) {
		// A null list leaves lastLoadTime unchanged, so the next load still requests.
		if (event.m_lsCategoryList != null) {
			lastLoadTime = System.currentTimeMillis();
			int size = event.m_lsCategoryList.size();
			for (int i = 0; i < size; i++) {
				STRU_CL_CATEGORY_INFO_V3 tempCate  = event.m_lsCategoryList.get(i);
				if (tempCate.m_lPlugID == 1) {
					addCategory(tempCate);
				}
			}

			// Sorted once after all merges, by the category type's own compareTo.
			Collections.sort(categoryList);
			adapter.notifyDataSetChanged();
		}
	}

	private void addCategory(STRU_CL_CATEGORY_INFO_V3 cate) {
		// A top-level entry replaces the one with the same id in place, or is appended when the
		// loop runs to size.
		if (cate.m_lParentID == rootCategoryId) {
			int size = categoryList.size();
			int i = 0;
			for (; i < size; i++) {
				if (categoryList.get(i).m_lCategoryID == cate.m_lCategoryID) {
					categoryList.remove(i);
					categoryList.add(i, cate);
					break;
				}
			}

			if (i >= size) {
				categoryList.add(cate);
			}
		} else {
			// A child joins its parent's sub-list; with no parent in the list it is dropped, so
			// parents must come first in the reply or from an earlier load.
			int size = categoryList.size();
			for (int i = 0; i < size; i++) {
				if (categoryList.get(i).m_lCategoryID == cate.m_lParentID) {
					categoryList.get(i).addSubCate(cate);
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.iv_back_channel_activity:
			this.finish();
			break;
		}
	}

	@Override
	public void finish()
	{
		super.finish();
	}
}
