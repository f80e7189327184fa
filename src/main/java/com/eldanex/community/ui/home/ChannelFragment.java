/*
 * Fragment form of the channel category screen: top-level categories whose taps open a right
 * drawer of sub-categories or, for leaves, the room list activity. onCreateView inflates the
 * layout, registers on EventBus and calls resetState, which shows the cached list and, if it is
 * stale, starts the server-list then category request chain; onDestroyView unregisters. Its static
 * cache and timestamp are separate from ChannelActivity's.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.community.R;
import com.eldanex.community.adapter.RoomCateAdapter;
import com.eldanex.community.adapter.RoomRightCateAdapter;
import com.eldanex.community.ui.KTVBaseFragment;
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

public class ChannelFragment extends KTVBaseFragment implements View.OnClickListener, RoomCateAdapter.OnCateClickListener, RoomRightCateAdapter.OnRightCateClickListener {

	DrawerLayout drawerLayout;
	private RecyclerView recyclerView;
	/**
	 * Looked up once here and reused every time the drawer opens.
	 */
	private RecyclerView drawerRecyclerView;
	/**
	 * Static, so it outlives the fragment and its views; resetState wraps it in a fresh adapter
	 * each time a view is created.
	 */
	private static ArrayList<STRU_CL_CATEGORY_INFO_V3> categoryList;
	private RoomCateAdapter adapter;
	private static long lastLoadTime;
	private int rootCategoryId = 6000;
	private ImageView leftArrow;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_channel, container, false);

		EventBusManager.getInstance().register(this);
		initViews(view);
		resetState();
		return view;
	}

	private void initViews(View v) {
		drawerLayout = (DrawerLayout) v.findViewById(R.id.root_layout);
		recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
		drawerRecyclerView = (RecyclerView) v.findViewById(R.id.drawer_recycler_view);
		leftArrow = (ImageView)v.findViewById(R.id.left_arrow);
		ImageView backButton = (ImageView)v.findViewById(R.id.iv_back_channel_activity);
		backButton.setOnClickListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		// 右侧抽屉不使用滑动的方式
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); 
		
	}

	private void resetState() {
		if (categoryList == null) {
			categoryList = new ArrayList<STRU_CL_CATEGORY_INFO_V3>();
		}
		adapter = new RoomCateAdapter(categoryList, this);
		recyclerView.setAdapter(adapter);

		// With the last reply 59000 ms ago nothing is sent; at 61000 ms the request chain runs
		// again.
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
		// Leaves start RoomCateRoomListActivity with the id and name as extras and skip the
		// drawer.
		if(cate.mSubCateList == null || cate.mSubCateList.size() == 0)
		{
			Intent intent = new Intent(getActivity(), RoomCateRoomListActivity.class);
			intent.putExtra("cateId", cate.m_lCategoryID);
			intent.putExtra("cateName", cate.m_szName);
			startActivity(intent);
			return;
		}
		drawerLayout.openDrawer(Gravity.RIGHT);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		drawerRecyclerView.setLayoutManager(layoutManager);
		// This local shadows the field, which keeps driving the main list.
		RoomRightCateAdapter adapter = new RoomRightCateAdapter(cate.mSubCateList, this);
		drawerRecyclerView.setAdapter(adapter);

		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) leftArrow.getLayoutParams();
		// The arrow's centre lands 36dp below the row's top: getY 150, 36dp as 54px and a 30px
		// arrow give 150 + 54 - 15 = 189.
		p.topMargin = (int) (view.getY() + AppUtils.dpToPx(getContext(), 36) - leftArrow.getHeight() / 2);
		leftArrow.setLayoutParams(p);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCqsList(ScCqsServer event) {
		// Failed replies are ignored; a success with an empty list fetches again, otherwise
		// categories for rootCategoryId are requested.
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
		if (event.m_lsCategoryList != null) {
			// Only a non-null list stamps the time, so a null reply leaves the next resetState
			// free to request.
			lastLoadTime = System.currentTimeMillis();
			int size = event.m_lsCategoryList.size();
			for (int i = 0; i < size; i++) {
				STRU_CL_CATEGORY_INFO_V3 tempCate  = event.m_lsCategoryList.get(i);
				if (tempCate.m_lPlugID == 1) {
					addCategory(tempCate);
				}
			}

			Collections.sort(categoryList);
			adapter.notifyDataSetChanged();
		}
	}

	private void addCategory(STRU_CL_CATEGORY_INFO_V3 cate) {
		// For a top-level entry, i reaches size only if no same-id match broke the loop, so it is
		// appended; a match is replaced in place.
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
			// An orphan child is discarded, since only children whose parent is already listed are
			// stored.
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
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering here rather than in onDestroy pairs with registration in onCreateView, so
		// a recreated view registers once again.
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	protected void onUserVisible(boolean isVisibleToUser) {
		
	}

	@Override
	protected void loadData() {
		
	}
}
