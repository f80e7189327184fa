/*
 * Shows the hall tab as a single-column pull-to-refresh list fed by HallAdapter. Banner,
 * anchor-list and room-activity results each arrive in a main-thread EventBus handler, which
 * writes into the shared HallRoomDataModel and then pushes the whole model back into the adapter.
 * A pull-down fetches again only when the device is online and no load is in progress. The loading
 * flag is cleared by the anchor-list handler.
 */
package com.eldanex.community.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.HallAdapter;
import com.eldanex.community.bean.AnchorListBean;
import com.eldanex.community.bean.BannerBean;
import com.eldanex.community.bean.HallRoomDataModel;
import com.eldanex.community.bean.RoomActivityDataBean;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.ui.KTVBaseFragment;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallRoomFragment extends KTVBaseFragment {

	private RecyclerView recyclerView;
	private GridLayoutManager layoutManager;

	private HallAdapter adapter;
	private PullToRefreshRecyclerView refreshView;

	private HallRoomDataModel dataModel;
	private HomeRequest requestService;
	private AnchorListBean anchorList;

	/**
	 * Set to true when a pull-down starts a fetch and reset only in the anchor-list handler;
	 * requestRoomData calls from loadData leave it untouched.
	 */
	public boolean loading=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the fragment container supplies the layout params.
		View view = inflater.inflate(R.layout.fragment_hall_room, null);
		initRefresh(view);
		setupRecycler();
		// Only installs the refresh listener; the first fetch comes from loadData.
		loadData2();
		return view;
	}

	private void initRefresh(View view) {

		refreshView = (PullToRefreshRecyclerView) view
				.findViewById(R.id.ktv_room_pull_refresh);
		refreshView.setHeaderLayout(new HeaderLoadingLayout(getActivity()));
		refreshView.setFooterLayout(new FooterLoadingLayout(getActivity()));
		// Only pull-down is enabled, so onPullUpToRefresh is never reached.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		recyclerView = refreshView.getRefreshableView();
		// Gives the wrapped RecyclerView a fixed id from resources.
		recyclerView.setId(R.id.ktv_room_recylerview);

	}

	private void setupRecycler() {
		dataModel = new HallRoomDataModel();
		requestService = new HomeRequest();
		// One span, with every item spanning 1, gives exactly one item per row.
		int spanCount = 1;
		layoutManager = new GridLayoutManager(getContext(), spanCount,
				GridLayoutManager.VERTICAL, false);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return 1;
			}
		});

		adapter = new HallAdapter(getContext());
		recyclerView.setLayoutManager(layoutManager);


		// 第一项为活动栏且有活动数据时，上下各留 10dp 间距
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

			@Override
			public void getItemOffsets(Rect outRect, int itemPostion,
					RecyclerView parent) {
				// Reads the view type of adapter position 0, not of the item being decorated.
				int adapterViewType = parent.getAdapter().getItemViewType(0);

				if (itemPostion == 0) {
					int left = 0;
					int right = 0;
					left = right = 0;
					int top = 0, bottom = 0;
					// For example, if position 0 has type 0 and the model holds 3 activities, it
					// gets 10dp, converted to pixels, above and below; with a null or empty list
					// it gets no offset.
					if (adapterViewType == 0 && dataModel.getRoomActivities()!=null && dataModel.getRoomActivities().size() > 0) {
						top = AppUtils.dpToPx(getContext(), 10);
						bottom = AppUtils.dpToPx(getContext(), 10);
					} else {
						top = 0;
						bottom = 0;
					}
					outRect.set(left, top, right, bottom);
				} else {
					// Every item after the first gets no spacing.
					outRect.set(0, 0, 0, 0);
				}

			}
		});

		recyclerView.setAdapter(adapter);

	}

	private void loadData2() {
		resetState();
	}

	protected void resetState() {

		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshBase) {
				if (!AppUtils.hasConnectedNetwork(getContext())) {
					ToastUtils.showQuickToast(LiveApplication.getInstance2(), LiveApplication.getInstance2()
									.getString(R.string.li_sdk_create_room_network_error));
					 
				}else if(!loading){
					loading=true;
					requestRoomData();
				}
				// Closes the refresh header after 1500 ms whether or not data arrived, including
				// the offline case.
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.onRefreshComplete();
					}
				}, 1500);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<RecyclerView> refreshBase) {

			}
		});

	}

	@Override
	protected void loadData() {
		requestRoomData();
	}

	/**
	 * Sends the banner and hot-label requests; neither call sets the loading flag.
	 */
	public void requestRoomData() {
		requestService.getBanner();
		requestService.getVideoHotLabel();
	}

	// 直播间活动
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomActivityResult(RoomActivityDataBean roomActivityDataBean) {

		// Re-parses the content JSON into a new bean, stores its list, then requests hot labels
		// again. The adapter is not updated here, so the activities appear at the next anchor-list
		// or banner update.
		if (roomActivityDataBean.isSuccess()) {
			Gson gson = new Gson();
			roomActivityDataBean = gson.fromJson(
					roomActivityDataBean.getContentJson().toString(),
					RoomActivityDataBean.class);
			dataModel.setRoomActivities(roomActivityDataBean.getList());
			requestService.getVideoHotLabel();
		} else {
			com.eldanex.community.utils.ToastUtils.showToast(getContext(),
					roomActivityDataBean.getMessage());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAnchorListData(AnchorListBean.ShipinBean shipinBean) {

		// Cleared before the success check, so a failed result still allows another pull.
		loading=false;
		
		if (shipinBean.isSuccess()) {
			Gson gson = new Gson();
			anchorList = gson.fromJson(shipinBean.getMy_contentJson().toString(), AnchorListBean.class);
			List<AnchorListBean.ResultBean.DataBean> guaguaRooms=new ArrayList<>();
			// Flattens every result group into one list; for example, groups of 3 and 5 rooms give
			// 8 rooms.
			for (int i = 0; i < anchorList.getResult().size(); i++) {
				guaguaRooms.addAll(anchorList.getResult().get(i).getData());

			}

			dataModel.setGuaguaRooms(guaguaRooms);
			adapter.setHallRoomDataModel(dataModel);
		} else {

			// On failure, existing rooms are cleared so the list empties instead of keeping stale
			// entries.
			if(dataModel.getGuaguaRooms()!=null){
				dataModel.getGuaguaRooms().clear();
			}
			adapter.setHallRoomDataModel(dataModel);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAnchorListData(BannerBean bannerBean) {
		// A failed banner result is ignored, and the previous banner stays in the model.
		if (bannerBean.isSuccess()) {
			dataModel.setBannerBean(bannerBean);
			adapter.setHallRoomDataModel(dataModel);
		}
	}

	@Override
	protected void onUserVisible(boolean visible) {

	}
}
