/*
 * Hot list screen. On view creation it registers with the event bus, requests the "hot" anchor
 * list and sets up a 12-span grid whose span sizes and item offsets come from AnchorListAdapter.
 * The anchor-list reply arrives in onEventAnchorList, which parses it into hotListData and then
 * requests a room list. That second reply arrives in onEventRoomListData, which merges the
 * banners, the hot sections and the room entries into a LiveAppIndexInfo2 for the adapter.
 * Timestamp key 0 records the last hot request, so refreshData requests again only after a minute.
 */
package com.eldanex.community.ui.home;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.AnchorListAdapter;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.LiveAppIndexInfo2;
import com.eldanex.community.bean.RoomListData;
import com.eldanex.community.http.AnchorHttpClient;
import com.eldanex.community.utils.RoomEnterHelper;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门界面
 */
public class HotFragment extends BaseFragment implements View.OnClickListener {

    protected PullToRefreshRecyclerView refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Set by a pull-down refresh and cleared when the hot reply arrives, so repeated pulls do not
     * stack requests.
     */
    public boolean loading = false;
    /**
     * False while a pull-down refresh animation runs; it is reset 1500 ms later.
     */
    public boolean refreshIdle = true;
    private AnchorListAdapter adapter;
    private GridLayoutManager layoutManager;

    protected ArrayList<HotListDataInfo.ListBean> hotList;
    protected AnchorHttpClient httpManager;
    private List<HotListDataInfo.BannerBean> bannerList;
    /**
     * Parsed hot reply, kept until the room-list reply comes back. onEventRoomListData reads it,
     * so it must be set before that event arrives.
     */
    private HotListDataInfo hotListData;
    private RoomListData roomListData;
    private TextView clickText;
    private RelativeLayout emptyLayout;
    /**
     * Chat server of the most recent anchor click. It is replaced on each click on a room whose
     * isGuaGuaRoom is false.
     */
    public RoomServerAddress csServerAddress = new RoomServerAddress();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run here, before onViewCreated, because initData uses recyclerView and
        // refreshLayout.
        View view = inflater.inflate(R.layout.hot_fragment_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // initData creates the adapter that bindListeners attaches to, so it has to run first.
        initData();
        bindListeners();
    }

    private void bindListeners() {
        adapter.setmAnchorListener(new AnchorListAdapter.AnchorClickListener() {
            @Override
            public void onAnchorClick(HotListDataInfo.ListBean.DataBean data) {
                if (AppUtils.isNetworkAvailable(LiveApplication.getInstance())) {
                    // Rooms with isGuaGuaRoom set go through UiHelper with only the id and name.
                    // Other rooms need server lists built from the data.
                    if(data.isGuaGuaRoom()){
                        UiHelper.enterRoom(getActivity(), data.getRid(), data.getLivename(), "", "", "", null);
                    }else{
                        ArrayList<RoomServerAddress> list = new ArrayList<>();
                        if (data.getServers() != null && data.getServers().size() > 0) {
                            // Every server entry is copied into a RoomServerAddress, unlike the
                            // single chat server taken below.
                            for (int i = 0; i < data.getServers().size(); i++) {
                                RoomServerAddress roomServerAddress = new RoomServerAddress();
                                HotListDataInfo.ListBean.DataBean.ServersBean serverAddr = data.getServers().get(i);
                                roomServerAddress.address = serverAddr.getHost();
                                roomServerAddress.port = serverAddr.getPort();
                                list.add(roomServerAddress);
                            }
                        }
                        csServerAddress = new RoomServerAddress();   // none kept from an earlier anchor
                        // Only the first chat server is used. Without one, the new empty address
                        // is passed.
                        if (data.getCsservers() != null &&data.getCsservers().size()>0) {
                            csServerAddress.csId = data.getCsservers().get(0).getCsid();
                            csServerAddress.csHost = data.getCsservers().get(0).getCshost();
                            csServerAddress.csPort = data.getCsservers().get(0).getCsport();
                        }
                        //transact to live room for getting video stream...
                        RoomEnterHelper.enterRoom(getContext(), Long.valueOf(data.getRid()), data.getUid(), data.getName(), data.getMidheadimg(), true, data.getWeight(), data.getVideo(), list,csServerAddress);
                    }
                } else {
                    ToastUtils.showQuickToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                }
            }
        });
        adapter.setOnBannerClickListener(new AnchorListAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(String url) {
                UiUtils.openWebView(getActivity(), url, true);
            }
        });
    }

    private void initViews(View view) {
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.hot_pull_torefresh);
        refreshLayout.setHeaderLayout(new HeaderLoadingLayout(getActivity()));
        refreshLayout.setFooterLayout(new FooterLoadingLayout(getActivity()));
        recyclerView = (RecyclerView) refreshLayout.getRefreshableView();
        recyclerView.setId(R.id.home_hot_recylerview);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        emptyLayout.setOnClickListener(this);
        clickText = (TextView) view.findViewById(R.id.tv_click);
        clickText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    void requestRoomList(String roomListUrl) {
        // The second argument is fixed at 1. The reply arrives as a RoomListData event.
        this.httpManager.requestRoomList(roomListUrl, 1);
    }

    private void initData() {
        EventBusManager.getInstance().register(this);
        this.httpManager = new AnchorHttpClient();
        this.hotList = new ArrayList();
        this.bannerList = new ArrayList();
        setupRefresh();
        requestHotList(0, false);
        // Key 0 holds the time of the last hot request, which refreshData compares against.
        timestamps.append(0, System.currentTimeMillis());
        adapter = new AnchorListAdapter(getActivity());
        adapter.setShowBanner(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                int p = position;

                if (p == 0) {
                    return;
                }

                AnchorListAdapter adapter = (AnchorListAdapter) parent.getAdapter();
                // Only items of view type 1 get offsets. Position 0 and other types keep zero
                // spacing.
                if (adapter.getItemViewType(p) != 1) {
                    return;
                }
                int spanGroupIndex = adapter.getSectionIndex(p);
                // 在当前分组内的序号
                int spanIndex = p - adapter.getSectionLastPosition(spanGroupIndex - 1) - 1;

                final int pad11 = (int) AppUtils.dpToPx(getContext(), 3);
                final int pad12 = (int) AppUtils.dpToPx(getContext(), 3);
                final int pad13 = (int) AppUtils.dpToPx(getContext(), 2);
                final int pad14 = (int) AppUtils.dpToPx(getContext(), 0);

                int bottomPadding = AppUtils.dpToPx(getContext(), 3);

                // Even indices get 3 dp on the left and odd indices get 2 dp. Both get 3 dp at the
                // bottom and nothing on the top or right.
                switch (spanIndex % 2) {
                    case 0:
                        outRect.set(pad11, 0, pad14, bottomPadding);
                        break;
                    case 1:
                        outRect.set(pad13, 0, pad14, bottomPadding);
                        break;
                }
            }
        });
        // The grid has 12 spans, and getSpanSize asks the adapter how many of them each position
        // takes.
        layoutManager = new GridLayoutManager(getActivity(), 12);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    protected void requestHotList(int offset, boolean needCommits) {
        httpManager.requestAnchorList(offset, "hot");
    }

    protected void setupRefresh() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshIdle = false;
                if (AppUtils.isNetworkAvailable(LiveApplication.getInstance())) {
                    // Without a network only a toast is shown, but the header still closes after
                    // 1500 ms.
                    if (!loading) {
                        loading = true;
                        requestHotList(0, false);
                        timestamps.append(0, System.currentTimeMillis());
                    }
                } else {
                    ToastUtils.showQuickToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                }

                // The header is closed on a timer, not when the data arrives.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.onRefreshComplete();
                        refreshIdle = true;
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull-up loads nothing; it only shows a toast and closes the footer after 800
                // ms.
                ToastUtils.showQuickToast(getActivity(), "");

                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.onRefreshComplete();
                    }
                }, 800);
            }
        });

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        };
        recyclerView.setOnScrollListener(onScrollListener);

    }

    @Override
    public void refreshData() {
        // Nothing is requested until initData has stored a first timestamp.
        if (timestamps == null || timestamps.size() == 0) {
            return;
        }
        Long ts = timestamps.get(0);
        long lastUpdateTime = ts == null ? 0 : ts.longValue();
        long curTime = System.currentTimeMillis();
        // A new request is sent only after more than 60000 ms. With the last request at 100000: at
        // 145000 nothing happens; at 170000 it requests again and stores 170000.
        if (curTime - lastUpdateTime > 60 * 1000) {
            timestamps.append(0, curTime);
            requestHotList(0, true);
        }
    }

    /***
     * 业务返回热门数据,再次请求运营数据
     * @param hotListDataInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(HotListDataInfo hotListDataInfo) {
        // Replies of any other type are ignored.
        if (hotListDataInfo.getType().equals("hot")) {
            loading = false;
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // On success the time is stored and my_contentJson is parsed, but the screen changes
            // only after the room-list reply. On failure the empty layout appears only if nothing
            // was shown before; otherwise the old content stays.
            if (hotListDataInfo.isSuccess()) {
                timestamps.append(0, System.currentTimeMillis());
                hotListData = new Gson().fromJson(hotListDataInfo.getMy_contentJson().toString(), HotListDataInfo.class);
                // 请求运营数据
                String Grequest = "http://hall.live-portal.example/index/getroomlistdetail.do?cateid=4001";
                requestRoomList(Grequest);
            } else if (this.bannerList.size() == 0 && this.hotList.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * 运营返回数据,界面刷新
     * @param roomListData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomListData(RoomListData roomListData) {
        // Both lists are rebuilt from hotListData on every reply, so repeated replies do not
        // duplicate entries. The room list is appended as one extra section after the hot
        // sections.
        bannerList.clear();
        if (hotListData.getBanner() != null && hotListData.getBanner().size() > 0) {
            bannerList.addAll(hotListData.getBanner());
        }
        hotList.clear();
        if (hotListData.getList() != null && hotListData.getList().size() > 0) {
            hotList.addAll(hotListData.getList());
        }
        LiveAppIndexInfo2 indexInfo = new LiveAppIndexInfo2();
        indexInfo.setBannerList(bannerList);
        if (roomListData.isSuccess()) {
            // Each room becomes a DataBean with isGuaGuaRoom set, so clicks on it go through
            // UiHelper.enterRoom. Its section's subtag has an empty display name. If the room-list
            // reply fails, only the hot data is shown.
            this.roomListData = new Gson().fromJson(roomListData.getContentJson().toString(), RoomListData.class);
            HotListDataInfo.ListBean hotListBean = new HotListDataInfo.ListBean();
            HotListDataInfo.ListBean.SubTagBean subTagBean = new HotListDataInfo.ListBean.SubTagBean();
            List<HotListDataInfo.ListBean.DataBean> dataBeans = new ArrayList<>();
            subTagBean.setDisplayname("");
            for (int i = 0; i < this.roomListData.getList().size(); i++) {
                HotListDataInfo.ListBean.DataBean dat = new HotListDataInfo.ListBean.DataBean();
                dat.setGuaGuaRoom(true);
                dat.setRid(this.roomListData.getList().get(i).getRoomid());
                dat.setMicnum(this.roomListData.getList().get(i).getMicnum());
                dat.setLivename(this.roomListData.getList().get(i).getRoomname());
                dat.setScore(this.roomListData.getList().get(i).getScore());
                dat.setBigheadimg(this.roomListData.getList().get(i).getImgurl());
                dat.setMidheadimg(this.roomListData.getList().get(i).getImgurl());
                dat.setMidheadimg(this.roomListData.getList().get(i).getImgurl());
                dat.setOnline(this.roomListData.getList().get(i).getOnline());
                dataBeans.add(dat);
            }
            hotListBean.setSubTag(subTagBean);
            hotListBean.setData(dataBeans);
            hotList.add(hotListBean);
        }
        // The adapter gets data only when there is at least one banner or section. Otherwise the
        // empty layout replaces the list.
        if (this.bannerList.size() != 0 || this.hotList.size() != 0) {
            indexInfo.setList(hotList);
            adapter.setLiveInfo(indexInfo);
            adapter.notifyDataSetChanged();
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_empty:
                // Tapping the empty view retries the hot request. The list becomes visible again
                // when onEventAnchorList handles the reply.
                requestHotList(0, false);
                emptyLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so no events reach this fragment after it is
        // destroyed.
        EventBusManager.getInstance().unregister(this);
    }
}
