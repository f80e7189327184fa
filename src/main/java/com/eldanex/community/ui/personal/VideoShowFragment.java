/*
 * Shows a pull-to-refresh list of collected rooms, fetched 20 per page, and opens a room when a
 * row is tapped. Requests go out through loadPage, but the list only changes in
 * onEventCollectionRooms, which receives each CollectionListBean from the event bus the fragment
 * joins in onCreateView and leaves in onDestroy. mLoading is set before every page request and
 * cleared when a result event arrives, so pull-down, pull-up and the drag listener do not start a
 * second load while one is pending. mCurrentPage and mTotalPage come from the last successful
 * response and decide whether another page may be requested.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.RoomCollectionAdapter;
import com.eldanex.community.bean.BaseBean;
import com.eldanex.community.bean.CollectionListBean;
import com.eldanex.community.bean.CollectionRoom;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.ui.home.BaseFragment;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoShowFragment extends BaseFragment implements View.OnClickListener {
    public static int sInstanceCount = 0;
    protected RecyclerView mRecyclerView;
    /**
     * Page number of the latest successful response; it and mTotalPage stay 0 until the first
     * success, so no next-page load can start before then.
     */
    protected int mCurrentPage;
    protected int mTotalPage;
    private HomeRequest mCollectionRequest;
    private PullToRefreshRecyclerView mRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list handed to the adapter; a page-1 response replaces its contents and later pages
     * append to it.
     */
    private List<CollectionRoom> mRooms;
    private RoomCollectionAdapter mAdapter;
    private RelativeLayout mEmptyView;
    /**
     * True from the moment a page is requested until the next CollectionListBean event arrives;
     * guards against overlapping loads.
     */
    public boolean mLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_show, container, false);
        // Registered before onViewCreated issues the first request, so the event carrying its
        // result can be received.
        EventBusManager.getInstance().register(this);
        initRefreshView(view);
        initAdapter();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are attached before the first request; the view fields they use were already
        // set in onCreateView.
        initListeners();
        loadPage(1);
    }

    private void initRefreshView(View view) {
        mRefreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.video_collection_room_refresh);
        mRefreshLayout.setHeaderLayout(new HeaderLoadingLayout(getContext()));
        mRefreshLayout.setFooterLayout(new FooterLoadingLayout(getContext()));
        mRecyclerView = mRefreshLayout.getRefreshableView();
        mRecyclerView.setId(R.id.collection_recyclerView);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.rl_data_empty_video_collection);
    }

    private void initAdapter() {
        mCollectionRequest = new HomeRequest();
        mRooms = new ArrayList<>();
        mAdapter = new RoomCollectionAdapter(getContext());
        if (mRooms != null) {
            mAdapter.setCollectionData(mRooms);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmAnchorListener(new RoomCollectionAdapter.AnchorListener() {
            @Override
            public void onAnchorClick(BaseBean model) {
                // Rows come from mRooms, so each model handed back is a CollectionRoom; the
                // trailing argument tags the entry as coming from the collection list.
                CollectionRoom room = (CollectionRoom) model;
                UiHelper.enterRoomQuick(getContext(), room.room_id, room.room_name, room.room_face, "", "", "collection");
            }
        });
    }

    private void loadPage(int page) {
        // Page size is fixed at 20; nothing is returned here, and results are applied only in
        // onEventCollectionRooms.
        mCollectionRequest.getRoomList(page, 20);
    }

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Without a network only a toast is shown; the header is still closed by the
                // delayed call below.
                if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
                    Logger.info("VideoShowFragment", "onRefresh(),(!Utils.isNetworkConnected(LiveApplication.getInstance()))");
                    ToastUtils.showQuickToast(LiveApplication.getInstance2(), LiveApplication.getInstance2().getString(R.string.li_sdk_create_room_network_error));
                } else {
                    // A pull while a load is pending does not queue another request.
                    if (!mLoading) {
                        mLoading = true;
                        reloadFirstPage();
                    }
                }
                // The header is closed on a fixed 1.5 s timer rather than when data arrives, so it
                // can close before the refresh result is applied.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                Logger.debug("VideoShowFragment", "onPullUpToRefresh,currentpage+" + mCurrentPage + ",mTptalpage=" + mTotalPage);
                int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance2(), LiveApplication.getInstance2().getString(R.string.li_sdk_create_room_network_error));
                } else if (mCurrentPage < mTotalPage && lastVisiblePosition >= mRooms.size() - 1 && !mLoading) {
                    // Reached when more pages exist, the last row is on screen (position >=
                    // mRooms.size() - 1) and nothing is loading; e.g. 20 rows on page 1 of 3 with
                    // row 19 visible loads page 2.
                    Logger.info("VideoShowFragment", "onPullUpToRefresh(),(!Utils.isNetworkConnected(LiveApplication.getInstance()))");
                    mLoading = true;
                    loadPage(mCurrentPage + 1);
                } else if (mCurrentPage >= mTotalPage) {
                    // On the last page the footer is closed after 800 ms.
                    mRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.onRefreshComplete();
                        }
                    }, 800);
                    ToastUtils.showQuickToast(getContext(), "");
                }
                // Closes the footer after 800 ms in every branch, including the no-network case
                // and a load just started.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.onRefreshComplete();
                    }
                }, 800);
            }
        });
        // Prefetch: when a drag begins while the final row is already visible, the next page is
        // requested before the user pulls up. Uses the same page and mLoading checks as pull-up,
        // but the last visible position must equal the final index exactly.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.info("VideoShowFragment", "mRecyclerView.setOnScrollListener(),+newState+" + newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                        if (mCurrentPage < mTotalPage && lastVisiblePosition == mRooms.size() - 1 && !mLoading) {
                            Logger.info("VideoShowFragment", "mRecyclerView_mAnchors.size() - 6");
                            mLoading = true;
                            loadPage(mCurrentPage + 1);
                        }
                        break;
                    }
                }
            }
        };
        mRecyclerView.setOnScrollListener(scrollListener);
    }


    /**
     * Reloads from page 1; its response clears mRooms before adding rows because curPage is then
     * 1.
     */
    private void reloadFirstPage() {
        loadPage(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCollectionRooms(CollectionListBean bean) {
        // Any result, successful or not, ends the pending load and first restores the list view;
        // the branches below may hide it again.
        mLoading = false;
        mEmptyView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        if (bean.isSuccess()) {
            // Paging state is taken from the server response, not from the page that was
            // requested.
            mCurrentPage = bean.curPage;
            mTotalPage = bean.totalPage;
            //数据为空
            if (bean.mCollectionRooms.size() == 0) {
                // An empty page hides the list and shows the empty view without touching mRooms,
                // whatever page was asked for.
                mRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else if (bean.mCollectionRooms.size() > 0) {
                // Page 1 (or lower) replaces the list, so a pull-down refresh does not duplicate
                // rows; later pages append.
                if (mCurrentPage <= 1) mRooms.clear();
                mRooms.addAll(bean.mCollectionRooms);
                mAdapter.setCollectionData(mRooms);
            }
        } else {
            // On failure, rows already shown stay visible; the empty view appears only if nothing
            // was loaded yet.
            if (mRooms.size() == 0) {
                mRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
        // The adapter is refreshed after every event so it matches mRooms.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

}
