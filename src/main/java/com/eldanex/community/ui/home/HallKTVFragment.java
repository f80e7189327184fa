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
import com.eldanex.community.manager.UserInfoHolder;
import com.eldanex.community.request.HotListRequest;
import com.eldanex.community.ui.KTVBaseFragment;
import com.eldanex.community.utils.SchemeUtils;
import com.eldanex.live.lib.utils.ClickFilter;
import com.eldanex.live.lib.utils.DeviceUtils;
import com.eldanex.live.lib.utils.PreferenceUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.app.RefreshFooterLayout;
import com.eldanex.live.lib.widget.app.RefreshHeaderLayout;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkHelper;
import com.eldanex.live.sdk.bean.ReportListBean;
import com.eldanex.live.sdk.request.RoomRequest;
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
    public boolean isLoading = false;
    private RelativeLayout reportContainer;
    private ImageView reportRedDot;
    private FrameLayout hallContainer;
    private TextView createRoomButton;
    private ClickFilter clickFilter;
    private RoomRequest roomRequest;
    private KTVHallDataModel hallDataModel;
    private KTVHallDataBean hallDataBean;
    protected int curPage;
    protected int totalPages;
    private HotListRequest hotListRequest;
    private boolean reportClicked = false;
    private int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ktvhall, null);
        initViews(view);
        setupRecyclerView();
        setupListeners();
        return view;
    }

    private void initViews(View view) {
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.ktv_hall_pull_refresh);
        refreshLayout.setHeaderLayout(new RefreshHeaderLayout(getActivity()));
        refreshLayout.setFooterLayout(new RefreshFooterLayout(getActivity()));
        recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
        recyclerView.setId(R.id.home_hot_recylerview);
        reportContainer = (RelativeLayout) view.findViewById(R.id.report_container);
        reportContainer.setOnClickListener(this);
        hallContainer = (FrameLayout) view.findViewById(R.id.hall_container);
        createRoomButton = (TextView) view.findViewById(R.id.create_ktv_room);
        reportRedDot = (ImageView) view.findViewById(R.id.report_red_dot);
        clickFilter = new ClickFilter();
        clickFilter.addViews(new View[]{createRoomButton, reportRedDot});
    }

    private void setupRecyclerView() {

        // The report entry is only shown to admins.
        if (UserInfoHolder.getUserInfo().isAdmin != 2) {
            reportContainer.setVisibility(View.GONE);
        }
        hallDataModel = new KTVHallDataModel();
        hotListRequest = new HotListRequest();
        roomRequest = new RoomRequest();
        ktvAdapter = new KtvHallAdapter(getActivity());
        recyclerView.setAdapter(ktvAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // The first item gets no spacing; odd items get extra right spacing.
                if (itemPosition == 0) return;
                int space1 = DeviceUtils.dipToPx(getContext(), 5);
                switch (itemPosition % 2) {
                    case 0:
                        outRect.set(DeviceUtils.dipToPx(getContext(), 0), space1, DeviceUtils.dipToPx(getContext(), 0), 0);
                        break;
                    case 1:
                        outRect.set(DeviceUtils.dipToPx(getContext(), 0), space1, DeviceUtils.dipToPx(getContext(), 6), 0);
                        break;
                }
            }
        });
        layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.b(GridLayoutManager.VERTICAL);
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
                SchemeUtils.openLink(getActivity(), url, true);
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        if (visible) {
            loadHotList(0, pageSize, 0);
        }
    }

    @Override
    protected void loadInitialData() {
        loadHotList(0, pageSize, 0);
        roomRequest.requestList(0, 1, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_ktv_room:
                if (clickFilter.isFastClick(createRoomButton)) {
                    return;
                }
                LiveSdkHelper.prepare();
                LiveSdkHelper.createRoom(getContext());
                break;
            case R.id.report_container:
                if (clickFilter.isFastClick(createRoomButton)) {
                    return;
                }
                reportClicked = true;
                showReportPopup();
                break;
        }
    }

    private void showReportPopup() {
        ClosurePopuWindow closurePopuWindow = new ClosurePopuWindow(getActivity());
        closurePopuWindow.showAtLocation(hallContainer, Gravity.BOTTOM, 0, 0);
        reportRedDot.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ktvAdapter.setOnKTVItemClickListener(new KtvHallAdapter.KtvItemClickListener() {
                    @Override
                    public void onItemClick(long liveId, String roomName, String iconUrl, int gender, int flag) {

                        LiveSdkHelper.prepare();
                        LiveSdkHelper.enterRoom(getContext(), liveId, roomName, iconUrl, gender, flag);
                    }
                });
            }
        }, 500);
        loadHotList(0, (curPage + 1) * pageSize, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        ktvAdapter.setOnKTVItemClickListener(null);
    }

    protected void setupRefresh() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.d<RecyclerView>() {

            @Override
            public void a(PullToRefreshBase<RecyclerView> refreshView) {
                if (!DeviceUtils.isNetworkAvailable(LiveApplication.getInstance())) {
                    ToastUtils.show(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                } else {
                    if (!isLoading) {
                        isLoading = true;
                        loadHotList(0, pageSize, 0);
                    }
                }
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.j();
                    }
                }, 1500);
            }

            @Override
            public void b(PullToRefreshBase<RecyclerView> refreshView) {
                int lastVisiblePosition = layoutManager.n();

                if (!DeviceUtils.isNetworkAvailable(LiveApplication.getInstance())) {
                    ToastUtils.show(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                } else if (curPage < totalPages - 1 && lastVisiblePosition >= hallDataModel.getList().size() - 1) {
                    if (!isLoading) {
                        isLoading = true;
                        loadHotList(curPage + 1, pageSize, 0);
                    }
                } else if (curPage >= totalPages - 1) {

                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.j();
                        }
                    }, 800);
                    ToastUtils.show(getContext(), "");
                }
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.j();
                    }
                }, 800);
            }
        });
    }

    private void loadHotList(int curpage, int pageSize, int refreshType) {

        if (UserInfoHolder.getUserInfo().isAdmin == 2) {
            roomRequest.requestList(0, 1, false);
        }
        hotListRequest.a(curpage, "hot", pageSize, refreshType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReportList(ReportListBean reportBean) {
        if (reportBean.isSuccess()) {
            ReportListBean reportListBean = (new Gson()).fromJson(reportBean.getContentJson().toString(), ReportListBean.class);
            if (reportListBean.getData() == null) {
                reportRedDot.setVisibility(View.GONE);
                return;
            } else if (reportListBean.getData().size() == 0) {
                reportRedDot.setVisibility(View.GONE);
                return;
            }
            long localReportTime = PreferenceUtils.getLong(BaseApplication.getAppContext(), "guagua_ktv", "report_time");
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

            ToastUtils.show(getActivity(), reportBean.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKTVHallData(KTVHallDataBean ktvHallDataBean) {
        isLoading = false;
        if (ktvHallDataBean.isSuccess()) {
            hallDataBean = (new Gson()).fromJson(ktvHallDataBean.getContentJson().toString(), KTVHallDataBean.class);
            if (ktvHallDataBean.getREFRESH_TYPE() == 0) {
                curPage = hallDataBean.getPage().getCurpage();
                totalPages = hallDataBean.getPage().getTotalpage();
                if (hallDataBean.getPage().getCurpage() == 0) {
                    hallDataModel.setM_bannerBeans(hallDataBean.getBanner());
                    hallDataModel.setList(hallDataBean.getList());
                    removeLockedRooms(hallDataModel.getList());
                    sortList(hallDataModel.getList());
                    ktvAdapter.setKTVHallDataModel(hallDataModel);
                } else {
                    if (hallDataBean.getList() != null && hallDataBean.getList().size() > 0) {
                        if (hallDataBean.getBanner() != null) {
                            hallDataModel.getM_bannerBeans().clear();
                            hallDataModel.setM_bannerBeans(hallDataBean.getBanner());
                        }
                        hallDataModel.getList().addAll(hallDataBean.getList());
                        removeLockedRooms(hallDataModel.getList());
                        sortList(hallDataModel.getList());
                        ktvAdapter.e();
                    }
                }
            } else if (ktvHallDataBean.getREFRESH_TYPE() == 1) {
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
            ToastUtils.show(getActivity(), "");
        }
    }

    private void sortList(List<KTVHallDataBean.ListBean> list) {
        Collections.sort(list);
    }


    // Admins keep locked rooms in the list; everyone else does not see them.
    private void removeLockedRooms(List<KTVHallDataBean.ListBean> mlist) {
        if (UserInfoHolder.getUserInfo().isAdmin == 2) {
            return;
        }
        Iterator<KTVHallDataBean.ListBean> iterator = mlist.iterator();
        while (iterator.hasNext()) {
            KTVHallDataBean.ListBean listBean = iterator.next();
            if (listBean.getLockroom() == 1) {
                iterator.remove();
            }
        }
    }
}
