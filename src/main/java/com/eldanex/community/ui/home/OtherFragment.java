/*
 * Shows a paged grid of anchors for one list type and opens a room when an anchor is tapped. Page
 * requests go out through AnchorHttpClient. Results come back as HotListDataInfo events on the
 * main thread; onEventAnchorList filters them by type, merges them into the shared items list
 * through appendPage, and hands the whole list to the adapter. Pull-down reloads page 0, while
 * pull-up and a drag near the end fetch the next page, both skipping while the loading flag is
 * set. refreshData reloads visible pages whose last load is over a minute old, and setType must
 * run before the view is created because the first request and the event filter both use it.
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
import com.eldanex.community.http.AnchorHttpClient;
import com.eldanex.community.utils.RoomEnterHelper;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherFragment extends BaseFragment implements View.OnClickListener {

    protected PullToRefreshRecyclerView pullRefreshLayout;
    protected RecyclerView recyclerView;

    /**
     * Every page loaded so far, in display order; appendPage assumes 20 entries per page, so page
     * n starts at index n*20 until duplicates are removed.
     */
    protected ArrayList<HotListDataInfo.ListBean.DataBean> items;

    protected AnchorHttpClient hotListHttp;

    /**
     * Zero-based page number of the latest response, with the page count it reported; another page
     * exists while currentPage < totalPages - 1, so page 2 of 3 is the last.
     */
    protected int currentPage;
    protected int totalPages;

    private AnchorListAdapter anchorAdapter;

    private RelativeLayout emptyLayout;
    private TextView emptyText;

    /**
     * Sent with every request and compared with each event's type, so only responses for this
     * fragment's list are handled.
     */
    private String listType;
    private HotListDataInfo hotListInfo;
    /**
     * Set when a pull or scroll load starts and cleared only when a matching event arrives,
     * whether it succeeded or not, so later pull and scroll loads wait for that response.
     */
    public boolean loading = false;
    /**
     * Goes false on pull-down and back to true 1.5 seconds later, when the refresh indicator is
     * dismissed.
     */
    public boolean refreshing = true;

    // 存储第二组件的server list
    public RoomServerAddress csServerAddress = new RoomServerAddress();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hot_fragment_layout, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupRecyclerView();
        // Must follow setupRecyclerView, because anchorAdapter is created there.
        bindAnchorListener();
    }

    // 点击主播进入房间
    private void bindAnchorListener() {
        anchorAdapter.setmAnchorListener(new AnchorListAdapter.AnchorClickListener() {
            @Override
            public void onAnchorClick(HotListDataInfo.ListBean.DataBean data) {
                // 检测网络状况 需要网络权限
                if (!AppUtils.isNetworkAvailable(LiveApplication.getInstance())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance(),
                            LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                    return;
                }

                // 转换成ArrayList<RoomServerAddress> servers;
                final ArrayList<RoomServerAddress> servers = new ArrayList<RoomServerAddress>();
                // Each host and port pair becomes a RoomServerAddress; an anchor without servers
                // still enters with an empty list.
                if(data.getServers() != null && data.getServers().size() > 0){
                    for (int i = 0; i<data.getServers().size(); i++){
                        RoomServerAddress address = new RoomServerAddress();
                        HotListDataInfo.ListBean.DataBean.ServersBean serversBean = data.getServers().get(i);
                        address.address = serversBean.getHost();
                        address.port = serversBean.getPort();
                        servers.add(address);
                    }
                }

                // 存储第二组件的server list
                csServerAddress = new RoomServerAddress();   // none kept from an earlier anchor
                // Only the first entry of the second server list is used; without one, the fresh
                // object keeps its default fields.
                if(data.getCsservers() != null && data.getCsservers().size() > 0){
                    csServerAddress.csId = data.getCsservers().get(0).getCsid();
                    csServerAddress.csHost = data.getCsservers().get(0).getCshost();
                    csServerAddress.csPort = data.getCsservers().get(0).getCsport();
                }
                RoomEnterHelper.enterRoom(getContext(), Long.valueOf(data.getRid()), data.getUid(), data.getName(), data.getMidheadimg(),
                        true, data.getWeight(), data.getVideo(), servers, csServerAddress);
            }
        });
    }

    private void initView(View view) {
        pullRefreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.hot_pull_torefresh);
        pullRefreshLayout.setHeaderLayout(new HeaderLoadingLayout(getActivity()));
        pullRefreshLayout.setFooterLayout(new FooterLoadingLayout(getActivity()));
        recyclerView = (RecyclerView) pullRefreshLayout.getRefreshableView();
        recyclerView.setId(R.id.pull_refreshable_view);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        // Tapping the empty view retries page 0 through onClick.
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) view.findViewById(R.id.tv_click);
        emptyText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private GridLayoutManager layoutManager;
    private void setupRecyclerView() {
        // Registered before the first request so its response event reaches onEventAnchorList; the
        // matching unregister is in onDestroy.
        EventBusManager.getInstance().register(this);
        hotListHttp = new AnchorHttpClient();
        items = new ArrayList<>();

        setupRefreshListeners();

        // Page 0 is stamped as just loaded, so refreshIfStale leaves it alone for the next minute.
        loadPage(0);
        timestamps.append(0, System.currentTimeMillis());

        anchorAdapter = new AnchorListAdapter(getActivity());
        recyclerView.setAdapter(anchorAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                AnchorListAdapter adapter = (AnchorListAdapter) parent.getAdapter();
                int type = adapter.getItemType(position);

                // Only items whose adapter type is 1 get offsets: even positions get 3 dp on the
                // left and odd ones 2 dp, both with 3 dp below and no top or right gap, so
                // position 4 gets 3 dp left.
                if (type == 1) {
                    switch (position % 2) {
                        case 0:
                            outRect.set(AppUtils.dpToPx(getContext(), 3), 0, AppUtils.dpToPx(getContext(), 0), AppUtils.dpToPx(getContext(), 3));
                            break;
                        case 1:
                            outRect.set(AppUtils.dpToPx(getContext(), 2), 0, AppUtils.dpToPx(getContext(), 0), AppUtils.dpToPx(getContext(), 3));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Twelve columns, with each position taking the span count the adapter returns, so a span
        // size of 6 fills half a row and 12 a full row.
        layoutManager = new GridLayoutManager(getActivity(), 12);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = anchorAdapter.getSpanSize(position);
                return spanSize;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Returns at once; the result arrives only as a HotListDataInfo event, and "" + listType turns
     * a null type into the text "null".
     */
    public void loadPage(int numpage) {
        hotListHttp.requestAnchorList(numpage, "" + listType);
    }

    protected void setupRefreshListeners() {
        pullRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshing = false;
                if (!AppUtils.isNetworkAvailable(LiveApplication.getInstance())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                } else {
                    // A pending load makes the pull do nothing, but the indicator is still
                    // dismissed after 1.5 seconds.
                    if (!loading) {
                        loading = true;
                        loadPage(0);
                        timestamps.append(0, System.currentTimeMillis());
                    }
                }
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.onRefreshComplete();
                        refreshing = true;
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (!AppUtils.isNetworkAvailable(LiveApplication.getInstance())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                } else {
                    // Fetches the next page only if more pages remain and the final item is
                    // visible; with 40 items, index 39 must be on screen.
                    if (currentPage < totalPages - 1 && lastVisible >= items.size() - 1) {
                        if (!loading) {
                            loading = true;
                            loadPage(currentPage + 1);
                            timestamps.append(0, System.currentTimeMillis());
                        }
                    } else {
                        if (currentPage >= totalPages - 1) {
                            pullRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pullRefreshLayout.onRefreshComplete();
                                }
                            }, 800);
                            ToastUtils.showQuickToast(getActivity(), "");
                        }
                    }
                }
                // Runs on every pull-up, so the footer closes even when no request was made.
                pullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshLayout.onRefreshComplete();
                    }
                }, 800);
            }
        });

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // RecyclerView被触碰滑动
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 接近列表末尾时预加载下一页
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Checked only when a drag starts: with 40 items, a last visible index of 34,
                    // 35 or 36 prefetches the next page, and a fling past that window leaves the
                    // load to pull-up.
                    if (currentPage < totalPages - 1 && (lastVisibleItem == items.size() - 6 || lastVisibleItem == items.size() - 5 || lastVisibleItem == items.size() - 4)) {
                        if (!loading) {
                            loading = true;
                            loadPage(currentPage + 1);
                            timestamps.append(0, System.currentTimeMillis());
                        }
                    }
                }
            }
        };
        recyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Records the page and count and stamps the load time. Page 0 clears the list; if the list
     * already reaches past this page's slot, its entries overwrite that slot, otherwise they are
     * appended. With 20 entries for page 2, holding 60 items overwrites indices 40 to 59, while
     * holding 40 appends them.
     */
    protected void appendPage(List<HotListDataInfo.ListBean.DataBean> pageContents, int numPage, int totalPages) {
        this.currentPage = numPage;
        this.totalPages = totalPages;
        timestamps.append(numPage, System.currentTimeMillis());

        if (numPage == 0) {
            items.clear();
        }
        int startPlace = numPage * 20;
        if (items.size() >= startPlace + pageContents.size()) {
            for (int i = 0; i < pageContents.size(); ++i) {
                items.set(i + startPlace, pageContents.get(i));
            }
        } else {
            items.addAll(pageContents);
        }
        // Run after every merge, so an anchor returned on more than one page shows once.
        removeDuplicateAnchors();
    }

    /**
     * Walks from the end and keeps the last copy of each uid, so uids [5, 7, 5] become [7, 5];
     * going backward means each removal shifts only indices already visited.
     */
    private void removeDuplicateAnchors() {
        HashSet<Long> existingUIDs = new HashSet<>();
        for (int i = items.size() - 1; i >= 0; --i) {
            HotListDataInfo.ListBean.DataBean item = (HotListDataInfo.ListBean.DataBean) this.items.get(i);
            if (existingUIDs.contains(item.getUid())) {
                items.remove(i);
            } else {
                existingUIDs.add(item.getUid());
            }
        }
    }

    // 重新加载checkupdate
    @Override
    public void refreshData() {
        // Null until onViewCreated has built the grid, in which case nothing is checked.
        if(layoutManager != null){
            // Visible positions map to pages at 20 per page, so a first index of 18 and a last of
            // 25 check pages 0 and 1; an empty list gives position -1, which divides to page 0.
            int num = layoutManager.findFirstVisibleItemPosition() / 20;
            refreshIfStale(num);

            int lastNum = layoutManager.findLastVisibleItemPosition() / 20;
            if(lastNum != num){
                refreshIfStale(lastNum);
            }
        }
    }

    /**
     * @param pageNum 如果已经比较旧，刷新页
     */
    private void refreshIfStale(int pageNum) {
        // Nothing stamped yet means no page is refreshed.
        if(timestamps == null || timestamps.size() == 0)
            return;
        Long lastLoadTime = (Long) this.timestamps.get(pageNum);
        // A page with no stamp counts as loaded at time 0, so it is always stale.
        if (lastLoadTime == null) {
            lastLoadTime = Long.valueOf(0L);
        }
        long currentTime = System.currentTimeMillis();
        // The new stamp is written before the request, so calls within the next 60 seconds do not
        // resend even before the response arrives; this path neither checks nor sets loading.
        if (currentTime - lastLoadTime.longValue() > 60000L) {
            Logger.info("HomeTabBaseFrameLayout", "checkUpdate");
            this.timestamps.append(pageNum, Long.valueOf(currentTime));
            loadPage(pageNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(HotListDataInfo hotListEvent) {
        // Events for other list types are ignored, and their loading state is left alone.
        if (hotListEvent.getType().equals(listType)) {
            loading = false;
            emptyLayout.setVisibility(View.GONE);
            pullRefreshLayout.setVisibility(View.VISIBLE);
            if (hotListEvent.isSuccess()) {
                // The payload is parsed again from my_contentJson into a new HotListDataInfo with
                // Gson.
                hotListInfo = new Gson().fromJson(hotListEvent.getMy_contentJson().toString(), HotListDataInfo.class);
                // 判断数据不为空，可加载
                if (hotListInfo.getPage().getCurpage() == 0 && hotListInfo.getPage().getTotalpage() == 0) {
                    pullRefreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    appendPage(hotListInfo.getList().get(0).getData(), hotListInfo.getPage().getCurpage(), hotListInfo.getPage().getTotalpage());
                    final LiveAppIndexInfo2 liveAppIndexInfo = new LiveAppIndexInfo2();
                    // The first group's data is replaced by the whole accumulated list, so the
                    // adapter gets every page and not only the one just received.
                    hotListInfo.getList().get(0).setData(items);
                    liveAppIndexInfo.setList(hotListInfo.getList());
                    anchorAdapter.setLiveInfo(liveAppIndexInfo);
                    anchorAdapter.setShowHeader(false);
                    anchorAdapter.notifyDataSetChanged();
                }
            } else {
                // On failure the empty view appears only when nothing is held, so a failed later
                // page keeps the list on screen.
                if (items.size() == 0) {
                    pullRefreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_empty:
                // The empty view hides at once; the response handler shows the list or the empty
                // view again.
                loadPage(0);
                emptyLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Must be called before onViewCreated, since the first request and every event comparison read
     * listType.
     */
    public void setType(String type) {
        this.listType = type;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupRecyclerView, so events stop reaching this fragment
        // once it is destroyed.
        EventBusManager.getInstance().unregister(this);
    }
}
