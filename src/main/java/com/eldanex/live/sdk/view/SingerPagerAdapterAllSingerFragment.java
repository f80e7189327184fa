/*
 * Shows the full singer list in a RecyclerView, using an adapter supplied by the creator, and
 * loads it page by page. Each view creation requests page 1. Results arrive as SingerListBean
 * events on the main thread and are stored in items, which is handed to the shared adapter. Page 1
 * replaces the items, later pages append, and an empty later page marks the end. The scroll
 * listener requests the next page near the end, using the loading flag and the page counters to
 * avoid repeated requests.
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

import com.google.gson.Gson;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.SingerListAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.SingerListBean;
import com.eldanex.live.sdk.bean.SingerMusicListBean.MusicBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint({"ViewConstructor", "ValidFragment"})
public class SingerPagerAdapterAllSingerFragment extends Fragment {
    private int curPage;
    private int totalPage;
    // Rows gathered across pages; the adapter is given this list after each change.
    private List<MusicBean> items = new ArrayList<>();
    private SingerListAdapter adapter;
    private LiveApi loader;
    private LinearLayoutManager layoutManager;
    // True from a scroll-triggered request until the next response arrives.
    public boolean loading = false;

    @SuppressLint("ValidFragment")
    public SingerPagerAdapterAllSingerFragment(SingerListAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the first load so the response for page 1 is received; unregistered in
        // onDestroy.
        EventBusManager.getInstance().register(this);

        View root_view = inflater.inflate(R.layout.singer_pager_adapter_view_layout, container, false);

        loader = new LiveApi();

        RecyclerView recyclerView = (RecyclerView) root_view.findViewById(R.id.recycler);
        // Replaces any scroll listener already set on this RecyclerView.
        recyclerView.setOnScrollListener(new AllSingerScrollListener());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadPage(1);
        return root_view;
    }

    public void loadPage(int page) {
        loader.getSingerList(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    public class AllSingerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Needs a page beyond curPage and the last visible row within five of the end;
                // e.g. 40 items, last visible position 35, on page 2 of 4 requests page 3.
                if (curPage <= totalPage - 1 && lastVisiblePosition >= items.size() - 5 && !loading) {
                    loading = true;
                    loadPage(curPage + 1);
                }
            }
            // 最后一条提示
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // The toast appears only at the bottom with the final page loaded.
                if (!view.canScrollVertically(1) && curPage == totalPage) {// 滚到了底部并且是最后一页
                    ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerList(SingerListBean singerListBean) {
        loading = false;
        if (singerListBean.isSuccess()) {
            SingerListBean bean = new Gson().fromJson(singerListBean.getContentJson().toString(), SingerListBean.class);
            // A response without page info is dropped after loading has been cleared, leaving the
            // counters and items unchanged.
            if (bean.getPage() == null)
                return;
            curPage = bean.getPage().getCurpage();
            totalPage = bean.getPage().getTotalpage();
            List<MusicBean> tmp_list = bean.getList();
            if (curPage == 1) {
                // A null first page leaves the current items in place.
                if (tmp_list != null) {
                    items.clear();
                    items.addAll(tmp_list);
                    adapter.setData(items);
                }
            } else if (curPage > 1) {
                if (tmp_list == null || tmp_list.size() == 0) {
                    // Marks the current page as the last so the scroll listener stops requesting.
                    totalPage = curPage;
                } else {
                    items.addAll(tmp_list);
                    adapter.setData(items);
                }
            }
        } else {
            ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
        }
    }
}
