/*
 * Shows a pull-to-refresh vertical list of reading items, loaded in pages of 20 that arrive
 * asynchronously. requestPage only starts an HTTP request, and the result comes back as a
 * ReadingDataInfo event on the main thread. mergePage places each page into dataList, either
 * replacing an earlier copy or appending it, and the adapter is then refreshed from that list.
 * Pull-down reloads page 0, while pull-up and a drag near the end fetch the next page, and
 * refreshData reloads visible pages that are more than a minute old. The loading flag holds back a
 * second pull-down or next-page request while one is pending, and timestamps records when each
 * page was last requested or loaded.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.ReadingAdapter;
import com.eldanex.community.bean.ReadingAdapterData;
import com.eldanex.community.bean.ReadingDataInfo;
import com.eldanex.community.http.AnchorHttpClient;
import com.eldanex.community.utils.SpaceItemDecoration;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadingFragment extends BaseFragment implements View.OnClickListener {
    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected AnchorHttpClient httpClient;
    /**
     * Flat list of every loaded item in page order; item i belongs to page i / 20.
     */
    protected ArrayList<ReadingDataInfo.DataBean> dataList;
    /**
     * Zero-based index of the latest result page and the total page count it reported. "More pages
     * exist" is tested as currentPage < totalPage - 1.
     */
    protected int currentPage, totalPage;
    private ReadingDataInfo readingInfo;
    private ReadingAdapter adapter;
    private RelativeLayout emptyView;
    private TextView emptyText;
    /**
     * Set when a pull-down or next-page request starts and cleared when any result event arrives,
     * so at most one such request is outstanding.
     */
    public boolean loading = false;
    /**
     * Cleared while the pull-down indicator is showing and set again 1.5 s later.
     */
    public boolean refreshable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reading_fragment_layout, null);
        findViews(view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        initRecycler();
        bindAdapter();
    }

    private void bindAdapter() {
        adapter.setmReadingListener(new ReadingAdapter.ReadingListener() {
            @Override
            public void onItemClick(ReadingDataInfo.DataBean info) {
                Intent it = new Intent(getActivity(), ReadingWebViewActivity.class);
                it.putExtra("url", info.getUrl());
                it.putExtra("title", info.getTitle());
                startActivity(it);
            }
        });
    }

    private void initRecycler() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(AppUtils.dpToPx(getActivity(), 12.0F)));
        // Registered once the view exists; onDestroy unregisters it.
        EventBusManager.getInstance().register(this);
        httpClient = new AnchorHttpClient();
        dataList = new ArrayList<>();
        // Starts the first request and stamps page 0 at once, so refreshIfStale does not ask for
        // it again within the minute.
        requestPage(0);
        timestamps.append(0, System.currentTimeMillis());
        bindListeners();
        adapter = new ReadingAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullView) {
                refreshable = false;
                if (!AppUtils.isNetworkAvailable(LiveApplication.getInstance())) {
                    ToastUtils.showToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error), true);
                } else if (!loading) {
                    loading = true;
                    requestPage(0);
                    timestamps.append(0, System.currentTimeMillis());
                }
                // Closes the header indicator after 1.5 s whether or not a request was made or has
                // finished. The data appears whenever its event arrives.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        refreshable = true;
                    }
                }, 1500L);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullView) {
                int last = layoutManager.findLastVisibleItemPosition();
                if (!AppUtils.isNetworkAvailable(LiveApplication.getInstance())) {
                    ToastUtils.showToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error), true);
                } else {
                    // Fetches the next page only when one exists, the last row is on screen and
                    // nothing is loading. Example: with totalPage 3 and currentPage 1, 1 < 2, so
                    // page 2 is requested; at currentPage 2 no request is made.
                    if (currentPage < totalPage - 1 && last >= dataList.size() - 1 && !loading) {
                        loading = true;
                        requestPage(currentPage + 1);
                        timestamps.append(0, System.currentTimeMillis());
                    } else if (currentPage >= totalPage - 1) {
                        refreshView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshView.onRefreshComplete();
                            }
                        }, 800L);
                        ToastUtils.showToast(getActivity(), "", true);
                    }
                }
                // Closes the footer indicator 800 ms later in every branch, including the offline
                // one.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 800L);
            }
        });

        // Preloads the next page when dragging close to the end of the list
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int last = layoutManager.findLastVisibleItemPosition();
                    // Checked only when a drag starts, and fires when the last visible row is 4 to
                    // 6 rows from the end. Example: with 40 items, a last visible position of 34,
                    // 35 or 36 requests the next page early.
                    if (currentPage < totalPage - 1 && (last == dataList.size() - 6 || last == dataList.size() - 5 || last == dataList.size() - 4)&& !loading) {
                        loading = true;
                        requestPage(currentPage + 1);
                        timestamps.append(0, System.currentTimeMillis());
                    }
                }
            }
        };
        recyclerView.setOnScrollListener(onScrollListener);
    }

    private void findViews(View view) {
        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.reading_pull_torefresh);
        refreshView.setHeaderLayout(new HeaderLoadingLayout(getActivity()));
        refreshView.setFooterLayout(new FooterLoadingLayout(getActivity()));
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setId(R.id.reading_list_recylerview);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_empty);
        emptyView.setOnClickListener(this);
        emptyText = (TextView) view.findViewById(R.id.tv_click);
        emptyText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_empty:
                requestPage(0);
                emptyView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void refreshData() {
        // layoutManager stays null until onViewCreated has run, so an earlier call does nothing.
        if (layoutManager != null) {
            // Pages hold 20 items each
            int start = layoutManager.findFirstVisibleItemPosition() / 20;
            refreshIfStale(start);
            int end = layoutManager.findLastVisibleItemPosition() / 20;
            // Example: first visible 18 and last visible 25 give pages 0 and 1, so both pages are
            // checked. When both rows fall in the same page, that page is checked once.
            if (end != start) {
                refreshIfStale(end);
            }
        }
    }

    // Reloads a page that was last loaded more than a minute ago
    private void refreshIfStale(int page) {
        // Nothing has been recorded yet, so there is nothing to refresh.
        if (timestamps == null || timestamps.size() == 0) {
            return;
        }
        Long loadTime = timestamps.get(page);
        // A page with no recorded time counts as loaded at time 0, so it is always stale.
        long loadTimeInt = loadTime == null ? 0 : loadTime;
        long currentTime = System.currentTimeMillis();
        if (currentTime - loadTimeInt > 60000) {
            // The new time is stamped before the request, so repeated refreshData calls within the
            // next minute do not ask again.
            timestamps.append(page, currentTime);
            requestPage(page);
        }
    }

    /**
     * Only starts the request; the page arrives later through onEventReadingDataList.
     */
    public void requestPage(int pageNo) {
        httpClient.requestReadingList(pageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReadingDataList(ReadingDataInfo event) {
        // Any result, successful or not, ends the loading state so the next request can start.
        loading = false;
        emptyView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        if (event.isSuccess()) {
            // The event's content JSON is parsed into a fresh ReadingDataInfo, which supplies the
            // items and the page counters.
            readingInfo = new com.google.gson.Gson().fromJson(event.getMy_contentJson().toString(), ReadingDataInfo.class);
            // A current page of 0 with a total of 0 means there are no items at all, so the empty
            // view replaces the list.
            if (readingInfo.getPage().getCurpage() == 0 && readingInfo.getPage().getTotalpage() == 0) {
                refreshView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                mergePage(readingInfo.getData(), readingInfo.getPage().getCurpage(), readingInfo.getPage().getTotalpage());
                ReadingAdapterData adapterData = new ReadingAdapterData();
                adapterData.setData(dataList);
                adapter.setReadingDataInfo(adapterData);
                adapter.notifyDataSetChanged();
            }
        } else {
            // A failed request shows the empty view only when nothing is loaded yet; otherwise the
            // existing list stays visible.
            if (dataList.size() == 0) {
                refreshView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Replaces an already loaded page in place, otherwise appends it
    protected void mergePage(List<ReadingDataInfo.DataBean> data, int curpage, int totalpage) {
        currentPage = curpage;
        totalPage = totalpage;
        timestamps.append(curpage, System.currentTimeMillis());
        // A page 0 result starts the list over, so after a pull-down refresh only page 0 remains
        // until later pages are fetched again.
        if (curpage == 0) {
            dataList.clear();
        }
        int start = curpage * 20;
        // Example: with 60 items held, page 1 returning 20 items gives 60 >= 40, so indices 20 to
        // 39 are overwritten. Page 3 gives 60 >= 80, which is false, so its items are appended at
        // 60 to 79.
        if (dataList.size() >= data.size() + start) {
            for (int i = 0; i < data.size(); i++) {
                dataList.set(start + i, data.get(i));
            }
        } else {
            dataList.addAll(data);
        }
    }
}
