/*
 * Shows a pull-to-refresh grid of KTV rooms and banners, loads it page by page through
 * HomeRequest, and shows a report entry with a red dot for users whose isAdmin is 2. Requests go
 * out through loadHotList, and replies come back as EventBus events on the main thread.
 * onEventKTVHallData merges each page into the shared hallDataModel, filters and sorts it, and
 * hands it to the adapter, while onEventReportList decides whether the red dot shows. curPage,
 * totalPages and isLoading carry paging state between pull gestures and replies, and the room
 * click listener is attached 500 ms after onResume and cleared in onPause.
 */
package com.eldanex.community.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.KtvHallAdapter;
import com.eldanex.community.bean.KTVHallDataBean;
import com.eldanex.community.bean.KTVHallDataModel;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.KTVBaseFragment;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.ReportListBean;
import com.eldanex.live.sdk.view.ClosurePopuWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallKTVFragment extends KTVBaseFragment implements View.OnClickListener {
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private KtvHallAdapter ktvAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Set just before a pull-triggered request and cleared at the start of every hall reply,
     * success or failure, so repeated pulls do not stack requests; loads from onResume and
     * onUserVisible do not set it.
     */
    public boolean isLoading = false;
    private RelativeLayout reportContainer;
    private ImageView reportRedDot;
    private FrameLayout hallContainer;
    private TextView createRoomButton;
    private ClickFilter clickFilter;
    private LiveApi roomRequest;
    private KTVHallDataModel hallDataModel;
    private KTVHallDataBean hallDataBean;
    /**
     * Zero-based page index taken from the last REFRESH_TYPE 0 reply; onResume multiplies it to
     * reload every page seen so far in one request.
     */
    protected int curPage;
    protected int totalPages;
    private HomeRequest hotListRequest;
    /**
     * Marks that the report popup was just opened, so the next newer-report reply does not turn
     * the dot back on; that reply resets it to false.
     */
    private boolean reportClicked = false;
    private int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ktvhall, null);
        // initViews must run first because setupRecyclerView and setupListeners use the views it
        // looks up.
        initViews(view);
        setupRecyclerView();
        setupListeners();
        return view;
    }

    private void initViews(View view) {
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.ktv_hall_pull_refresh);
        refreshLayout.setHeaderLayout(new HeaderLoadingLayout(getActivity()));
        refreshLayout.setFooterLayout(new FooterLoadingLayout(getActivity()));
        // The pull-to-refresh wrapper holds the real RecyclerView; it gets its own id here so it
        // can be found by that id.
        recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
        recyclerView.setId(R.id.home_hot_recylerview);
        reportContainer = (RelativeLayout) view.findViewById(R.id.report_container);
        reportContainer.setOnClickListener(this);
        hallContainer = (FrameLayout) view.findViewById(R.id.hall_container);
        createRoomButton = (TextView) view.findViewById(R.id.create_ktv_room);
        reportRedDot = (ImageView) view.findViewById(R.id.report_red_dot);
        clickFilter = new ClickFilter();
        // Registers the views whose clicks isFastClickView checks in onClick to drop rapid repeat
        // taps.
        clickFilter.registerViews(createRoomButton, reportRedDot);
    }

    private void setupRecyclerView() {

        // The report entry is only shown to admins.
        if (UserSession.getCurrentUser().isAdmin != 2) {
            reportContainer.setVisibility(View.GONE);
        }
        // The model, both request helpers and the adapter are created once here and reused by
        // every later load and event.
        hallDataModel = new KTVHallDataModel();
        hotListRequest = new HomeRequest();
        roomRequest = new LiveApi();
        ktvAdapter = new KtvHallAdapter(getActivity());
        recyclerView.setAdapter(ktvAdapter);
        // Worked spacing: position 0 gets none, position 4 (even) gets 5 dp top only, and position
        // 3 (odd) gets 5 dp top and 6 dp right.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The first item gets no spacing; odd items get extra right spacing.
                if (itemPosition == 0) return;
                int space1 = AppUtils.dpToPx(getContext(), 5);
                switch (itemPosition % 2) {
                    case 0:
                        outRect.set(AppUtils.dpToPx(getContext(), 0), space1, AppUtils.dpToPx(getContext(), 0), 0);
                        break;
                    case 1:
                        outRect.set(AppUtils.dpToPx(getContext(), 0), space1, AppUtils.dpToPx(getContext(), 6), 0);
                        break;
                }
            }
        });
        // The grid has 4 spans, and the adapter decides how many each item takes, so an item
        // returning 4 fills a whole row and one returning 2 fills half.
        layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ktvAdapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupListeners() {

        createRoomButton.setOnClickListener(this);
        setupRefresh();
        ktvAdapter.setOnBannerClickListener(new KtvHallAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(String url) {
                UiUtils.openWebView(getActivity(), url, true);
            }
        });
    }

    @Override
    protected void onUserVisible(boolean visible) {
        // Each time the page becomes visible it reloads page 0 with refreshType 0, which replaces
        // the banners and list rather than appending.
        if (visible) {
            loadHotList(0, pageSize, 0);
        }
    }

    @Override
    protected void loadData() {
        loadHotList(0, pageSize, 0);
        // Unlike loadHotList, this report request is sent whatever the user's isAdmin value is.
        roomRequest.getReportList(0, 1, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_ktv_room:
                if (clickFilter.isFastClickView(createRoomButton)) {
                    return;
                }
                // The player is started before the room is created, the same order used when
                // entering a room from the list.
                LiveSdkManager.getInstance().startKtvPlayer();
                LiveSdkManager.getInstance().createKtvRoom(getContext());
                break;
            case R.id.report_container:
                if (clickFilter.isFastClickView(createRoomButton)) {
                    return;
                }
                // Set before the popup opens so the next report reply sees that the reports have
                // been viewed.
                reportClicked = true;
                showReportPopup();
                break;
        }
    }

    private void showReportPopup() {
        ClosurePopuWindow closurePopuWindow = new ClosurePopuWindow(getActivity());
        closurePopuWindow.showAtLocation(hallContainer, Gravity.BOTTOM, 0, 0);
        // Opening the popup hides the red dot at once, without waiting for a new report reply.
        reportRedDot.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler posts to the main looper, so the listener is attached 500 ms later on the UI
        // thread; onPause clears it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ktvAdapter.setOnKTVItemClickListener(new KtvHallAdapter.KtvItemClickListener() {
                    @Override
                    public void onItemClick(long liveId, String roomName, String iconUrl, int gender, int flag) {

                        LiveSdkManager.getInstance().startKtvPlayer();
                        LiveSdkManager.enterKtvRoom(getContext(), liveId, roomName, iconUrl, gender, flag);
                    }
                });
            }
        }, 500);
        // Reloads everything loaded so far as one page: with curPage 2 and pageSize 20 it asks for
        // page 0 with 60 rows, and the reply takes the REFRESH_TYPE 1 branch, which replaces the
        // list but leaves curPage and totalPages as they were.
        loadHotList(0, (curPage + 1) * pageSize, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        ktvAdapter.setOnKTVItemClickListener(null);
    }

    protected void setupRefresh() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Without network only a toast shows; either way the header spinner is closed
                // after 1500 ms.
                if (!AppUtils.isNetworkAvailable(LiveApplication.getInstance2())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance2(), LiveApplication.getInstance2().getString(R.string.li_sdk_create_room_network_error));
                } else {
                    if (!isLoading) {
                        isLoading = true;
                        loadHotList(0, pageSize, 0);
                    }
                }
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.onRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Read before the checks so the next page is only requested when the user has
                // actually scrolled to the end.
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                if (!AppUtils.isNetworkAvailable(LiveApplication.getInstance2())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance2(), LiveApplication.getInstance2().getString(R.string.li_sdk_create_room_network_error));
                } else if (curPage < totalPages - 1 && lastVisiblePosition >= hallDataModel.getList().size() - 1) {
                    if (!isLoading) {
                        isLoading = true;
                        loadHotList(curPage + 1, pageSize, 0);
                    }
                } else if (curPage >= totalPages - 1) {

                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.onRefreshComplete();
                        }
                    }, 800);
                    ToastUtils.showQuickToast(getContext(), "");
                }
                // Runs in every branch, so the footer always closes after 800 ms even when nothing
                // was requested.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.onRefreshComplete();
                    }
                }, 800);
            }
        });
    }

    private void loadHotList(int curpage, int pageSize, int refreshType) {

        // Every hall load also refreshes the report list for users whose isAdmin is 2, which keeps
        // the red dot current.
        if (UserSession.getCurrentUser().isAdmin == 2) {
            roomRequest.getReportList(0, 1, false);
        }
        // refreshType is passed along with the request and comes back in the reply as
        // REFRESH_TYPE, which decides how the reply is merged.
        hotListRequest.requestKtvHall(curpage, "hot", pageSize, refreshType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReportList(ReportListBean reportBean) {
        if (reportBean.isSuccess()) {
            // The reply's contentJson is parsed again into a new ReportListBean, and only that
            // parsed copy is read below.
            ReportListBean reportListBean = (new Gson()).fromJson(reportBean.getContentJson().toString(), ReportListBean.class);
            // No reports, whether null or empty, always hides the dot.
            if (reportListBean.getData() == null) {
                reportRedDot.setVisibility(View.GONE);
                return;
            } else if (reportListBean.getData().size() == 0) {
                reportRedDot.setVisibility(View.GONE);
                return;
            }
            // A stored time of 0 is the default and means no report time has been saved, so any
            // report counts as new.
            long localReportTime = PreferenceUtils.getLong(BaseApplication.getInstance(), "guagua_ktv", "report_time", 0);
            if (localReportTime == 0) {
                reportRedDot.setVisibility(View.VISIBLE);
            } else if (localReportTime < reportListBean.getData().get(0).getReportTime()) {

                if (!reportClicked) {
                    reportRedDot.setVisibility(View.VISIBLE);
                } else {
                    reportClicked = false;
                }
            } else {
                reportRedDot.setVisibility(View.GONE);
            }
        } else {

            ToastUtils.showQuickToast(getActivity(), reportBean.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKTVHallData(KTVHallDataBean ktvHallDataBean) {
        // Cleared before the success check so a failed reply still lets the next pull send a
        // request.
        isLoading = false;
        if (ktvHallDataBean.isSuccess()) {
            hallDataBean = (new Gson()).fromJson(ktvHallDataBean.getContentJson().toString(), KTVHallDataBean.class);
            if (ktvHallDataBean.getREFRESH_TYPE() == 0) {
                // Paging state follows the server's page numbers from every REFRESH_TYPE 0 reply,
                // including one that turns out empty.
                curPage = hallDataBean.getPage().getCurpage();
                totalPages = hallDataBean.getPage().getTotalpage();
                // A page-0 reply replaces the banners and list outright.
                if (hallDataBean.getPage().getCurpage() == 0) {
                    hallDataModel.setM_bannerBeans(hallDataBean.getBanner());
                    hallDataModel.setList(hallDataBean.getList());
                    removeLockedRooms(hallDataModel.getList());
                    sortList(hallDataModel.getList());
                    ktvAdapter.setKTVHallDataModel(hallDataModel);
                } else {
                    // An empty later page leaves the model untouched, and banners are replaced
                    // only when the reply includes them.
                    if (hallDataBean.getList() != null && hallDataBean.getList().size() > 0) {
                        if (hallDataBean.getBanner() != null) {
                            hallDataModel.getM_bannerBeans().clear();
                            hallDataModel.setM_bannerBeans(hallDataBean.getBanner());
                        }
                        hallDataModel.getList().addAll(hallDataBean.getList());
                        // The filter and the sort cover the whole merged list, so new rooms can
                        // land between older ones and rows can shift.
                        removeLockedRooms(hallDataModel.getList());
                        sortList(hallDataModel.getList());
                        ktvAdapter.notifyDataSetChanged();
                    }
                }
            } else if (ktvHallDataBean.getREFRESH_TYPE() == 1) {
                // With an existing list, the list and banners are cleared before being replaced;
                // otherwise only the list is set.
                if (hallDataModel.getList() != null) {
                    hallDataModel.getList().clear();
                    hallDataModel.getM_bannerBeans().clear();
                    hallDataModel.setM_bannerBeans(hallDataBean.getBanner());
                    hallDataModel.setList(hallDataBean.getList());
                    removeLockedRooms(hallDataModel.getList());
                    sortList(hallDataModel.getList());
                    ktvAdapter.setKTVHallDataModel(hallDataModel);
                } else {
                    hallDataModel.setList(hallDataBean.getList());
                    removeLockedRooms(hallDataModel.getList());
                    sortList(hallDataModel.getList());
                    ktvAdapter.setKTVHallDataModel(hallDataModel);
                }
            }
        } else {
            ToastUtils.showQuickToast(getActivity(), "");
        }
    }

    private void sortList(List<KTVHallDataBean.ListBean> list) {
        // Uses the natural ordering of ListBean, and Collections.sort keeps equal elements in
        // their original order.
        Collections.sort(list);
    }


    // Admins keep locked rooms in the list; everyone else does not see them.
    private void removeLockedRooms(List<KTVHallDataBean.ListBean> mlist) {
        if (UserSession.getCurrentUser().isAdmin == 2) {
            return;
        }
        // Removing through the iterator avoids the ConcurrentModificationException that a for-each
        // removal would throw.
        Iterator<KTVHallDataBean.ListBean> iterator = mlist.iterator();
        while (iterator.hasNext()) {
            KTVHallDataBean.ListBean listBean = iterator.next();
            // Only rooms whose lockroom value is exactly 1 are dropped; every other value stays in
            // the list.
            if (listBean.getLockroom() == 1) {
                iterator.remove();
            }
        }
    }
}
