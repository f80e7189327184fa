/*
 * Shows paged singer search results and announces which singer the user picked. setSearchKey
 * starts from page 1, and loadPage asks LiveApi for 20 singers per page. The reply arrives later
 * as a KTVSearchSinger event on the main thread, where onEventSearchSinger replaces or extends
 * singerList and switches between the list and the empty view. A scroll listener fetches following
 * pages near the end of the list, guarded by isLoading. A click is not handled here but is posted
 * on the event bus as a SearchSingerPickBean.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.SingerSearchAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.SearchSingerBean;
import com.eldanex.live.sdk.bean.SearchSingerPickBean;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class RoomSearchSingerFragment extends Fragment implements SingerSearchAdapter.OnSingerClickListener {
    private RecyclerView recyclerView;
    /**
     * Copied from each successful response. Both are 0 after reset, so no further page is
     * requested until a search succeeds.
     */
    protected int currentPage;
    protected int totalPage;
    private SingerSearchAdapter adapter;
    private RelativeLayout emptyView;
    private String searchKey;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place.
     */
    private List<SingerMusicListBean.MusicBean> singerList = new ArrayList<SingerMusicListBean.MusicBean>();
    private LiveApi dataLoader;
    private RelativeLayout loadingView;
    /**
     * Set while a request is pending and cleared by every response event.
     */
    public boolean isLoading = false;


    @SuppressLint("ValidFragment")
    public RoomSearchSingerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before any request goes out, so the result event is delivered; onDestroy
        // unregisters.
        EventBusManager.getInstance().register(this);
        View view = inflater.inflate(R.layout.room_search_result_contanier_layout, container, false);
        loadingView = (RelativeLayout) view.findViewById(R.id.rl_loading);
        dataLoader = new LiveApi();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_search_result_rv);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_data_empty);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SingerSearchAdapter(singerList);
        adapter.setOnSingerItemClick(this);
        recyclerView.setAdapter(adapter);
        setupScrollListener();
        return view;
    }

    private void setupScrollListener() {
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The next page loads when a drag starts within five rows of the end, for example
                // at position 35 with 40 rows loaded, and only while more pages exist and nothing
                // is loading.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (currentPage < totalPage && lastVisibleItem >= singerList.size() - 5 && !isLoading) {
                        isLoading = true;
                        loadPage(currentPage + 1);// load next page
                    }
                }
                // Shows a toast when the list cannot scroll further down and the last reported
                // page is already loaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) // scroll bottom end
                        && currentPage == totalPage) {
                    ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
                }
            }
        };
        recyclerView.setOnScrollListener(onScrollListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Requires onCreateView to have run, because loadingView is used here. The loading view stays
     * until a result event arrives.
     */
    public void setSearchKey(String keyword) {
        searchKey = keyword;
        loadPage(1);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the fragment to an empty state. The adapter check covers calls made before the view
     * exists.
     */
    public void reset() {
        singerList.clear();
        currentPage = 0;
        totalPage = 0;
        if (adapter != null) {
            adapter.updateData(singerList, "");
        }
    }

    private void loadPage(int page) {
        if (page == 1) { //为第一页，需要清除之前数据
            singerList.clear();
        }
        // Marks a request as pending so the scroll listener does not ask again before the
        // response.
        isLoading = true;
        dataLoader.searchKtvSinger(searchKey, RoomUserManager.getInstance().getSelfId(), page, 20);
    }

    /**
     * totalCount is local here and is only handed to the adapter. Later pages are appended after
     * existing rows, and a null or empty page adds nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchSinger(SearchSingerBean.KTVSearchSinger result) {
        loadingView.setVisibility(View.GONE);
        isLoading = false;
        if (result.isSuccess()) {
            SearchSingerBean response = new Gson().fromJson(result.getContentJson().toString(), SearchSingerBean.class);
            currentPage = response.getPage().getCurpage();
            totalPage = response.getPage().getTotalpage();
            int totalCount = response.getPage().getTotalcount();
            if (currentPage == 1) {
                singerList.clear();
                if (response.getList() != null && response.getList().size() > 0) {
                    singerList.addAll(response.getList());
                }
            } else {
                if (response.getList() != null && response.getList().size() > 0) {
                    singerList.addAll(response.getList());
                }
            }

            // The choice uses the whole accumulated list, so an empty later page leaves earlier
            // rows visible.
            if (singerList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setTotalCount(totalCount);
                adapter.updateData(singerList, searchKey);
            }
        } else {
            // A failed request hides the list even if earlier pages were loaded.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Posts the picked singer's name and ID on the event bus for whichever subscriber handles it.
     */
    @Override
    public void onSingerClick(long singerId, String singerName) {
        EventBusManager.getInstance().post(new SearchSingerPickBean(singerName, singerId));
    }

}
