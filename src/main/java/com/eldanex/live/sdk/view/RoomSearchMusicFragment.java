/*
 * Shows paged song search results in a list and lets the user request a song. setSearchKey starts
 * a query, and loadPage asks LiveApi for 20 results per page. The answer arrives later as a
 * KTVSearchMusic event on the main thread, where onEventSearchSinger replaces or extends musicList
 * and switches between the list and the empty view. A scroll listener asks for the next page near
 * the end of the list, and isLoading stops it from firing again until a response arrives.
 * onCreateView must run before setSearchKey, because it creates the views, the loader and the
 * adapter used there.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.MusicListAdapter;
import com.eldanex.live.sdk.adapter.SingerMusicAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.SearchSingerBean;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.manager.SongManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class RoomSearchMusicFragment extends Fragment implements MusicListAdapter.OnPickMusicListener {

    private RecyclerView recyclerView;
    /**
     * Both page counters are copied from each successful response, and reset sets them back to 0.
     */
    protected int currentPage;
    protected int totalPage;
    /**
     * Handed to the adapter with each non-empty update.
     */
    protected int totalCount;
    private SingerMusicAdapter adapter;
    private RelativeLayout emptyView;
    private String searchKey;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter is built on this same list, so the list is only cleared and refilled in place
     * and never reassigned.
     */
    private List<SingerMusicListBean.MusicBean> musicList = new ArrayList<SingerMusicListBean.MusicBean>();
    private LiveApi dataLoader;
    private RelativeLayout loadingView;
    /**
     * Set before each request and cleared when any response event arrives, whether it succeeded or
     * not.
     */
    public boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Registering here means search result events are delivered from view creation until
        // onDestroy unregisters.
        EventBusManager.getInstance().register(this);
        View view = inflater.inflate(R.layout.room_search_music_result_contanier_layout, container, false);
        loadingView = (RelativeLayout) view.findViewById(R.id.rl_loading);
        dataLoader = new LiveApi();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_search_result_rv);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_data_empty);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SingerMusicAdapter(musicList);
        adapter.setOnPickMusicListener(this);
        recyclerView.setAdapter(adapter);
        setupScrollListener();
        return view;
    }

    private void setupScrollListener() {
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The next page is requested only when a drag starts, more pages exist, the last
                // visible position is within five of the list end and no request is pending. For
                // example, with 20 items loaded, position 15 triggers page 2 while position 14
                // does not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (currentPage < totalPage && lastVisibleItem >= musicList.size() - 5 && !isLoading) {
                        isLoading = true;
                        loadPage(currentPage + 1); // load next page
                    }
                }
                // When scrolling settles at the bottom and the last reported page is already
                // loaded, a quick toast is shown.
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
     * Starts a fresh search from page 1 and shows the loading view until the response event hides
     * it.
     */
    public void setSearchKey(String keyword) {
        Log.i("", "roomSearchMusicView..................");
        searchKey = keyword;
        loadPage(1);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears results and paging so the next search starts empty. The adapter is null before
     * onCreateView, so it is refreshed only once it exists.
     */
    public void reset() {
        musicList.clear();
        currentPage = 0;
        totalPage = 0;
        if (adapter != null) {
            adapter.updateData(musicList, "");
        }
    }


    /**
     * Sends the request and returns at once, and the results come back through
     * onEventSearchSinger. Page 1 drops earlier results so that a new keyword does not append to
     * the old list.
     */
    private void loadPage(int page) {
        if (page == 1) {
            musicList.clear();
        }
        isLoading = true;
        Log.i("", "RoomSearchMusicFragment......updateData............");
        dataLoader.searchKtvSong(searchKey,
                RoomUserManager.getInstance().getSelfId(),
                page, 20);
    }

    /**
     * Runs on the main thread because it touches views. Page 1 replaces the list and later pages
     * append to it. A null or empty page list adds nothing but still updates the counters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchSinger(SearchSingerBean.KTVSearchMusic result) {
        loadingView.setVisibility(View.GONE);
        isLoading = false;
        if (result.isSuccess()) {
            SearchSingerBean response = new Gson().fromJson(result.getContentJson()
                    .toString(), SearchSingerBean.class);
            currentPage = response.getPage().getCurpage();
            totalPage = response.getPage().getTotalpage();
            totalCount = response.getPage().getTotalcount();
            if (currentPage == 1) {
                musicList.clear();
                if (response.getList() != null && response.getList().size() > 0) {
                    musicList.addAll(response.getList());
                }
            } else {
                if (response.getList() != null && response.getList().size() > 0) {
                    musicList.addAll(response.getList());
                }
            }

            // The choice follows the whole accumulated list, not just this page, so an empty later
            // page keeps earlier rows shown.
            if (musicList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setTotalCount(totalCount);
                adapter.updateData(musicList, searchKey);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks SongManager whether the user already requested this song. If so, a confirmation dialog
     * lets them cancel or send the request again; otherwise the request is sent directly.
     */
    @Override
    public void onPick(final SingerMusicListBean.MusicBean music) {

        if (SongManager.getInstance().isMySong(music.getSongID())) {
            AppUtils.createDialog(getContext(), "您已点播该歌曲，是否重复点歌", "", "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;
                        // Only the positive button sends. The song name, singer, file URL and ID
                        // all come from the picked row.
                        case DialogInterface.BUTTON_POSITIVE:
                            SongManager.getInstance().sendSongRequest(music.getSongName(), music.getStarName(), music.getSongFileUrl(), music.getSongID());
                            break;
                    }
                }
            }, null, false);
        } else {
            SongManager.getInstance().sendSongRequest(music.getSongName(), music.getStarName(), music.getSongFileUrl(), music.getSongID());
        }

    }
}
