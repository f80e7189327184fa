/*
 * Shows a square feed in a three-column grid whose first row spans the full width, filled from
 * paged server replies that arrive as event-bus events. Requests go out through AnchorHttpClient
 * on the first load, on pull-down refresh, on pull-up, and as a prefetch when a drag starts near
 * the end. Each reply lands in a @Subscribe method on the main thread. A page-0 reply is held in
 * firstPageAnchors until the GuaGua room list answers, and then both are merged into anchors.
 * Later pages go straight to onPageLoaded, which overwrites or appends and then drops repeated
 * uids. The loading flag is set before a pull or scroll request and cleared by the square-list
 * reply, so those requests do not overlap.
 */
package com.eldanex.community.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.SquareAdapter;
import com.eldanex.community.bean.GuaGuaRoomListData;
import com.eldanex.community.bean.SqareListData;
import com.eldanex.community.bean.SquareLayoutManager;
import com.eldanex.community.http.AnchorHttpClient;
import com.eldanex.community.http.HomeAnchorResolve;
import com.eldanex.community.utils.RoomEnterHelper;
import com.eldanex.community.utils.EventReporter;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.bean.RichListTOP3;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareFragment extends BaseFragment implements View.OnClickListener, OnAnchorClickListener {

    protected static final String TAG = "LatestLayout";
    protected PullToRefreshRecyclerView refreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected com.kevin.wraprecyclerview.WrapAdapter<SquareAdapter> wrapAdapter;

    protected AnchorHttpClient anchorHttpClient;
    /**
     * The list handed to SquareAdapter at construction; it is changed in place here, and each
     * change is followed by notifyDataSetChanged on wrapAdapter.
     */
    protected ArrayList<SqareListData.ListBean.DataBean> anchors;
    /**
     * Page-0 anchors parked here until the GuaGua room list reply arrives, so both can be merged
     * in one pass.
     */
    protected ArrayList<SqareListData.ListBean.DataBean> firstPageAnchors;
    /**
     * Hall rooms built from the GuaGua room list; cleared on every page-0 reply so a refresh does
     * not stack them twice.
     */
    protected ArrayList<SqareListData.ListBean.DataBean> guaguaRoomAnchors;
    /**
     * Zero-based page numbers taken from the server's page info in onPageLoaded; more pages remain
     * while currentPage < totalPage - 1.
     */
    protected int currentPage;
    protected int totalPage;
    /**
     * True while a page request from a pull or scroll is in flight; only onEventAnchorList resets
     * it, whether the reply succeeded or not.
     */
    public boolean loading  = false;
    public boolean enabled = true;
    protected EventReporter statistics;
    private SquareAdapter adapter;
    private SqareListData anchorListData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.square_fragment_layout, null);
        // Registers the subscriber methods below with the event bus; onDestroy unregisters them.
        EventBusManager.getInstance().register(this);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setupRecyclerView();
        setupListeners();
        // The first load does not set loading, so a pull made before the first reply can send a
        // second request.
        loadPage(0, false);
    }

    private void initViews(View view) {
        anchors = new ArrayList<>();
        firstPageAnchors = new ArrayList<>();
        guaguaRoomAnchors = new ArrayList<>();
        anchorHttpClient = new AnchorHttpClient();
        statistics = new EventReporter();
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.latest_refresh);
        refreshLayout.setHeaderLayout(new HeaderLoadingLayout(getContext()));
        refreshLayout.setFooterLayout(new FooterLoadingLayout(getContext()));
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setId(R.id.home_latest_recylerview);
    }

    private void setupRecyclerView() {
        // Records the current time under key 0 in timestamps, as each request path below does.
        timestamps.append(0, System.currentTimeMillis());
        EventBusManager.getInstance().register(this);
        anchorHttpClient.requestFollowList(0, TAG);
        anchorHttpClient.requestRichListTop3();
        recyclerView.setHasFixedSize(true);
        GridLayoutManager tempLayoutManager = new SquareLayoutManager(getContext(),3,OrientationHelper.VERTICAL,false);
        tempLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Position 0 takes all 3 spans, so it forms a full-width first row and every later
                // item takes one column.
                if(i == 0){
                    return 3;
                }else {
                    return 1;
                }
            }
        });
        layoutManager = tempLayoutManager;
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SquareAdapter(LiveApplication.getInstance().getApplicationContext(), anchors,this);
        wrapAdapter = new com.kevin.wraprecyclerview.WrapAdapter<>(adapter);
        recyclerView.setAdapter(wrapAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // Because position 0 fills its own row, rows are made of positions 1–3, 4–6 and so
                // on. Position % 3 == 1 is therefore the leftmost cell, and only that cell gets a
                // 4dp left inset. Every cell except position 0 gets a 3dp bottom gap; for example,
                // position 4 gives 4 % 3 = 1, so it gets a left inset.
                if(position != 0){
                    int h = AppUtils.dpToPx(getContext(),3);
                    switch (position % 3){
                        case 0:
                            outRect.set(AppUtils.dpToPx(getContext(),0),0,AppUtils.dpToPx(getContext(),0),h);
                            break;
                        case 1:
                            outRect.set(AppUtils.dpToPx(getContext(),4),0,AppUtils.dpToPx(getContext(),0),h);
                            break;
                        case 2:
                            outRect.set(AppUtils.dpToPx(getContext(),0),0,AppUtils.dpToPx(getContext(),0),h);
                            break;
                    }
                }
            }
        });
        anchorHttpClient.requestFollowList(0, TAG);
        anchorHttpClient.requestRichListTop3();
    }

    protected void setupListeners() {

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                // Without a network only a toast is shown, but the completion below is still
                // scheduled so the header spinner stops.
                if(!AppUtils.isNetworkAvailable(LiveApplication.getInstance())){
                    Logger.info(TAG,"onRefresh(),(!Utils.isNetworkConnected(LiveApplication.getInstance()))");
                    com.eldanex.live.lib.widget.toast.ToastUtils.showQuickToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                }
                else{
                    // A refresh that arrives while a request is in flight is dropped rather than
                    // queued.
                    if(!loading){
                        loading = true;
                        refreshSquare();
                        timestamps.append(0,System.currentTimeMillis());
                    }
                }
                // Scheduled on every pull-down whatever the branch above did, so the header closes
                // 1500 ms later even if no reply arrives.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.onRefreshComplete();
                    }
                },1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                Logger.info(TAG,"onPullUpToRefresh"+",currentpage+"+currentPage+",mTptalpage="+totalPage);
                int pos =  layoutManager.findLastVisibleItemPosition();
                if(!AppUtils.isNetworkAvailable(LiveApplication.getInstance())){
                    com.eldanex.live.lib.widget.toast.ToastUtils.showQuickToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                }
                else{
                    Logger.info(TAG,"pos="+layoutManager.findLastVisibleItemPosition()+" mAnchors.size()="+anchors.size());
                    // Loads the next page only if one exists, the last visible position has
                    // reached the last anchor, and nothing is loading. For example, with totalPage
                    // 3 and currentPage 1, the check 1 < 2 passes and page 2 is requested.
                    if( currentPage < totalPage-1 && pos>= anchors.size()-1 && !loading){
                        Logger.info(TAG,"onPullUpToRefresh(),(!Utils.isNetworkConnected(LiveApplication.getInstance()))");
                        loading = true;
                        loadPage(currentPage + 1, false);
                        timestamps.append(0,System.currentTimeMillis());
                    }else if(currentPage >= totalPage - 1){
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.onRefreshComplete();
                            }
                        },800);
                        com.eldanex.live.lib.widget.toast.ToastUtils.showQuickToast(getContext(),"");
                    }
                }
                // This close is scheduled on every pull-up, including the no-network and
                // still-loading cases, so the footer never stays open.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.onRefreshComplete();
                    }
                },800);
            }
        });
        // Adds a prefetch that starts when a drag begins close to the end, in addition to the
        // pull-up path.
        oliveCall call = new oliveCall();
        recyclerView.setOnScrollListener(call);

    }

    protected void loadPage(int page, boolean reload) {
        // Every page request asks for the "new" listing; the reply comes back through
        // onEventAnchorList.
        anchorHttpClient.requestSquareList(page,"new");
    }

    @Override
    public void onClick(View v) {
        // The empty-state view asks for page 0 again, without touching the loading flag.
        if(v.getId() == R.id.rl_empty){
            anchorHttpClient.requestSquareList(0,"new");
        }
    }

    @Override
    public void onAnchorClick(SqareListData.ListBean.DataBean entity) {
        if(!AppUtils.isNetworkAvailable(LiveApplication.getInstance())){
            Logger.info(TAG,"clickAnchor(),(!Utils.isNetworkConnected(LiveApplication.getInstance()))");
            com.eldanex.live.lib.widget.toast.ToastUtils.showQuickToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
        }
        else{
            // GuaGua rooms carry only a room id and name, so they open through UiHelper. Other
            // anchors need their server lists.
            if(entity.isGuaGuaRoom()){
                UiHelper.enterRoom(this.getActivity(), entity.getRid(), entity.getLivename(),"","","", null);
            }else{

                ArrayList<RoomServerAddress> addresses = new ArrayList<>();
                // Copies each media server's host and port in order; an empty or null list gives
                // an empty address list.
                if(entity.getServers() != null && entity.getServers().size() > 0){
                    for (int i = 0;i < entity.getServers().size();i++){
                        RoomServerAddress address = new RoomServerAddress();
                        SqareListData.ListBean.DataBean.ServersBean serversBean =  entity.getServers().get(i);
                        address.address = serversBean.getHost();
                        address.port = serversBean.getPort();
                        addresses.add(address);
                    }
                }
                RoomServerAddress csServerAddress = new RoomServerAddress();
                // Only the first csservers entry is used. Without one, the cs address object is
                // passed with its fields unset.
                if(entity.getCsservers() != null && entity.getCsservers().size() > 0){
                    csServerAddress.csId = entity.getCsservers().get(0).getCsid();
                    csServerAddress.csHost = entity.getCsservers().get(0).getCshost();
                    csServerAddress.csPort = entity.getCsservers().get(0).getCsport();
                }
                // rid and uid must be decimal number strings; otherwise Long parsing throws
                // NumberFormatException before the room opens.
                RoomEnterHelper.enterRoom(LiveApplication.getInstance(),Long.valueOf(entity.getRid()).longValue(),Long.parseLong(entity.getUid()),
                        entity.getName(),entity.getMidheadimg(),true, entity.weight,entity.getVideo(),addresses,csServerAddress);
            }
        }
    }

    private void refreshSquare() {
        // Pull-down refreshes the follow list and rich-list top 3 as well as page 0, so the header
        // row data is renewed too.
        anchorHttpClient.requestFollowList(0, TAG);
        anchorHttpClient.requestRichListTop3();
        loadPage(0, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(SqareListData anchorListData) {
        // Cleared before the success check, so a failed reply also lets a new pull or scroll
        // request through.
        loading = false;
        refreshLayout.setVisibility(View.VISIBLE);
        if (anchorListData.isSuccess()) {
            // The payload is parsed from my_contentJson into a new SqareListData. Page info and
            // items are read from that parsed copy, not from the event object.
            this.anchorListData = new Gson().fromJson(anchorListData.getMy_contentJson().toString(), SqareListData.class);
            statistics.report("latestRrefresh",1,null,null,null,0);
            // Page 0 is not shown yet. Its items wait in firstPageAnchors, and the list is rebuilt
            // when the GuaGua room reply reaches onEventSquareRoomListData.
            if(((SqareListData) this.anchorListData).getPage().getCurpage() == 0){
                firstPageAnchors.clear();
                guaguaRoomAnchors.clear();
                if(((SqareListData) this.anchorListData).getList() != null && ((SqareListData) this.anchorListData).getList().size() != 0){
                    // Only the first ListBean's data is used; an empty or null list leaves
                    // firstPageAnchors empty.
                    firstPageAnchors.addAll(((SqareListData) this.anchorListData).getList().get(0).getData());
                }

                anchorHttpClient.requestGuaGuaRoomList("http://hall.live-portal.example/index/getroomlistdetail.do?cateid=4001",1);
            }else {
                if(((SqareListData) this.anchorListData).getList() != null && ((SqareListData) this.anchorListData).getList().size() != 0){
                    onPageLoaded(((SqareListData) this.anchorListData).getList().get(0).getData(), ((SqareListData) this.anchorListData).getPage().getCurpage(), ((SqareListData) this.anchorListData).getPage().getTotalpage());
                    wrapAdapter.notifyDataSetChanged();
                }
            }

        } else {
            // A failure hides the list only when nothing has been shown yet; existing items stay
            // visible.
            if(anchors.size() == 0){
                refreshLayout.setVisibility(View.GONE);
            }
            // The last report argument is 0 on success and 1 on failure, here and in the
            // follow-list handler.
            statistics.report("latestRrefresh",1,null,null,null,1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSquareRoomListData(GuaGuaRoomListData squareRoomListData) {
        if(squareRoomListData.isSuccess()){
          GuaGuaRoomListData squareRoomListData1 = new com.google.gson.Gson().fromJson(squareRoomListData.getContentJson().toString(), GuaGuaRoomListData.class);
          // Each room becomes a DataBean flagged as a GuaGua room, which routes clicks to UiHelper
          // and exempts it from uid de-duplication.
          for (int i = 0;i < squareRoomListData1.getList().size();i++){
              SqareListData.ListBean.DataBean data = new SqareListData.ListBean.DataBean();
              data.setGuaGuaRoom(true);
              data.setRid((squareRoomListData1.getList().get(i).getRoomid()));
              data.setMicnum((squareRoomListData1.getList().get(i).getMicnum()));
              data.setLivename((squareRoomListData1.getList().get(i).getRoomname()));
              data.setScore((squareRoomListData1.getList().get(i).getScore()));
              data.setBigheadimg((squareRoomListData1.getList().get(i).getImgurl()));
              data.setMidheadimg((squareRoomListData1.getList().get(i).getImgurl()));
              data.setMidheadimg((squareRoomListData1.getList().get(i).getImgurl()));
              data.setOnline(squareRoomListData1.getList().get(i).getOnline());
              guaguaRoomAnchors.add(data);
          }

            // The field anchorListData here holds the parsed page-0 reply, so onPageLoaded clears
            // anchors and refills them with the first-page anchors. The hall rooms are appended
            // after de-duplication and so sit behind those anchors.
            onPageLoaded(firstPageAnchors, anchorListData.getPage().getCurpage(), anchorListData.getPage().getTotalpage());
            anchors.addAll(guaguaRoomAnchors);
        }else {
            // If the room list fails, page 0 is shown from the stored reply without hall rooms,
            // and guaguaRoomAnchors stays empty.
            if(anchorListData.getList() != null && anchorListData.getList().size() != 0){
                onPageLoaded(anchorListData.getList().get(0).getData(), anchorListData.getPage().getCurpage(), anchorListData.getPage().getTotalpage());
            }
        }
        wrapAdapter.notifyDataSetChanged();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(HomeAnchorResolve.Follow follow) {
        // Follow replies for other tags are ignored, but they are still reported with the failure
        // code 1.
        if(TAG.equals(follow.tag) && follow.isSuccess()){
            adapter.setGuanzhuData(follow);
            statistics.report("attentionRefresh",1,null,null,null,0);
        }else{
            statistics.report("attentionRefresh",1,null,null,null,1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRichListTop3(RichListTOP3 richListTOP3){
        if(richListTOP3.isSuccess()){
            adapter.setRichListTop3Data(richListTOP3);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Page 0 replaces the whole list. Later pages are placed by position: each earlier page counts
     * as 20 slots, plus the hall rooms after page 0. For example, page 1 with 5 hall rooms starts
     * at 25. If 25 anchors are held and 20 arrive, 25 < 45, so they are appended. A later reply
     * for page 1 with 45 held overwrites slots 25–44.
     */
    protected void onPageLoaded(List<SqareListData.ListBean.DataBean> anchors, int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;

        timestamps.append(currentPage,System.currentTimeMillis());
        // 如果是第一页数据,先清空
        // 如果是分页,先判断是否够
        if (currentPage == 0) {
            this.anchors.clear();
        }
        // A later page comes after the first page's hall rooms, which are added behind its anchors.
        int startPosition = currentPage * 20 + (currentPage > 0 ? guaguaRoomAnchors.size() : 0);
        // The append branch adds at the end of the list, not at startPosition, so it only lines up
        // when the list ends exactly at startPosition.
        if (this.anchors.size() >= startPosition + anchors.size()) {
            // The range of locations will not exceed the range of the original list
            for (int i = 0; i < anchors.size(); i ++) {
                this.anchors.set(startPosition + i, anchors.get(i));
            }
        } else {
            // The range of locations will exceed the range of the original list
            // So just new items and don't set items here
            this.anchors.addAll(anchors);
        }
        removeDuplicateAnchors();
    }

    /**
     * 去重相同uid的主播; the hall rooms have no uid and stay.
     */
    private void removeDuplicateAnchors() {
        Set<String> uids = new HashSet<>();
        // The list is walked from the end so removals do not shift indices still to be visited.
        // For each uid, the occurrence nearest the end is kept.
        for (int i = this.anchors.size() - 1; i >= 0; i--) {
            SqareListData.ListBean.DataBean anchor = this.anchors.get(i);
            if (anchor.isGuaGuaRoom()) continue;
            if (uids.contains(anchor.getUid())) {
                this.anchors.remove(i);
            } else {
                uids.add(anchor.getUid());
            }
        }
    }
    private class oliveCall extends RecyclerView.OnScrollListener {

        /**
         * 该方法会被调用，在RecyclerView的滚动状态发生变化时被传递给监听器。
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Logger.info(TAG, "mRecyclerView.setOnScrollListener(),+newState+" + newState);

            if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                int pos =  layoutManager.findLastVisibleItemPosition();
                Logger.info(TAG,"pos="+layoutManager.findLastVisibleItemPosition()+" mAnchors.size()="+anchors.size());
                // On drag start, it prefetches when the last visible position is 4, 5 or 6 items
                // before the end, as long as more pages remain and nothing is loading. For
                // example, with 45 anchors, positions 39, 40 and 41 trigger it.
                if(currentPage < totalPage -1 && ( pos== anchors.size()-6 ||pos== anchors.size()-5 ||pos== anchors.size()-4 ) && !loading){

                	Logger.info(TAG,"mRecyclerView_mAnchors.size() - 6");
                    loading = true;
                    loadPage(currentPage+1,false);
                    timestamps.append(0,System.currentTimeMillis());
                }
            }
        }


    }
}
