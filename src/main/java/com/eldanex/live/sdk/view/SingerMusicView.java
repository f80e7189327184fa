/*
 * Shows a paged list of one singer's songs and lets the user order a song into the room. setSinger
 * resets paging and asks GiftApi for page 1. Responses arrive later as SingerMusicListBean events
 * on the main thread: page 1 replaces the list and later pages are appended. When scrolling stops
 * on the last row, the scroll listener requests the next page, and pendingPage keeps it from
 * asking for the same page twice. Picking a song hands it to RoomLogicManager, with a confirmation
 * first if it was already ordered; back and close clicks go to the OperationListener.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.lib.utils.KeyboardUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.MusicAdapter;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.room.RoomLogicManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingerMusicView extends RelativeLayout implements View.OnClickListener,
        MusicAdapter.OnPickMusicListener {
    private ImageView backButton, closeButton;
    private TextView titleView;
    private RecyclerView recyclerView;

    /**
     * Sent with every page request; only setSinger changes it.
     */
    private long singerId;
    private List<SingerMusicListBean.MusicBean> musicList = new ArrayList<>();
    /**
     * Both are copied from the last successful response and start at 0, so no next page is
     * requested before a response arrives.
     */
    protected int currentPage;
    protected int totalPages;
    // Highest page already requested, so the same page is not loaded twice while scrolling
    private int pendingPage = 0;
    private LinearLayoutManager layoutManager;

    private OperationListener operationListener;

    private GiftApi musicRequester;
    private MusicAdapter adapter;
    private RoomLogicManager roomLogicManager;

    private Context context;

    /**
     * Tracks the event bus subscription so that onAttachedToWindow does not register a second time
     * after the constructor already has.
     */
    private boolean registered = false;

    public SingerMusicView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SingerMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setRoomLogicManager(RoomLogicManager roomLogicManager) {
        this.roomLogicManager = roomLogicManager;
    }

    /**
     * An empty name returns early, keeping the previous singer and list. pendingPage is set to 1
     * so the scroll listener will not request page 1 again while it loads.
     */
    public void setSinger(long singerId, String singerName) {
        if (TextUtils.isEmpty(singerName))
            return;
        this.singerId = singerId;
        titleView.setText(singerName);
        pendingPage = 1;
        requestMusicPage(1);
    }

    private void requestMusicPage(int page) {
        musicRequester.requestSingerMusicList(page, singerId);
    }

    private void initView() {
        // Registering here, rather than only on attach, lets page responses reach the view before
        // it is attached.
        EventBusHolder.getInstance().register(this);
        registered = true;

        LayoutInflater.from(context).inflate(R.layout.singer_music_view_layout, this, true);

        musicRequester = new GiftApi();

        backButton = (ImageView) findViewById(R.id.iv_back_singer_music_view);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_singer_name_title);
        closeButton = (ImageView) findViewById(R.id.iv_close_singer_music_view);
        closeButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_singer_music);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list object that the event handler clears and fills.
        adapter = new MusicAdapter(this, musicList);
        adapter.setOnPickMusicListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreListener());
    }

    public class LoadMoreListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Acts only when the final loaded row is visible.
                    if (lastVisibleItem == musicList.size() - 1) {
                        if (currentPage < totalPages) {
                            // Example: with currentPage 2, totalPages 5 and pendingPage 2, page 3
                            // is requested and pendingPage becomes 3. Another idle stop before the
                            // reply arrives gives 3 > 3, which is false, so nothing is requested.
                            if ((currentPage + 1) > pendingPage) {
                                pendingPage = currentPage + 1;
                                requestMusicPage(pendingPage);
                            }
                        } else {
                            // All pages are loaded, so the toast appears only when the content is
                            // truly scrolled to its end.
                            if (isAtBottom(view)) {
                                Toast.makeText(BaseApplication.getAppContext(), "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back and close both land here; the listener tells them apart by the view it receives.
        operationListener.onOperation(v);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!registered) {
            EventBusHolder.getInstance().register(this);
            registered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops events from reaching a detached view. Clearing the flag lets a later
        // attach subscribe again.
        EventBusHolder.getInstance().unregister(this);
        registered = false;
    }

    @Override
    public void onPickMusic(SingerMusicListBean.MusicBean music) {
        // An already ordered song brings up a confirmation dialog: positive orders it again and
        // negative dismisses the dialog.
        if (roomLogicManager != null && roomLogicManager.isSongOrdered(music.getSongID())) {
            KeyboardUtils.showDialog(getContext(), "您已点播该歌曲，是否重复点歌", "",
                    "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    if (roomLogicManager != null) {
                                        roomLogicManager.orderSong(music.getSongName(), music.getStarName(), music.getSongFileUrl(), music.getSongID());
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    if (dialog != null)
                                        dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, null, false);
        } else {
            // Without a RoomLogicManager, picking a song does nothing.
            if (roomLogicManager != null) {
                roomLogicManager.orderSong(music.getSongName(), music.getStarName(), music
                        .getSongFileUrl(), music.getSongID());
            }
        }
    }

    public interface OperationListener {
        void onOperation(View v);
    }

    public void setOnOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSingerMusicListBean(SingerMusicListBean singerMusicListBean) {
        if (singerMusicListBean.isSuccess()) {
            // The content JSON is parsed again into a new bean to read the song list and the page
            // info.
            SingerMusicListBean musicListBean = new Gson().fromJson(singerMusicListBean
                    .getContentJson().toString(), SingerMusicListBean.class);

            List<SingerMusicListBean.MusicBean> list = musicListBean.getList();
            currentPage = musicListBean.getPage().getCurpage();
            totalPages = musicListBean.getPage().getTotalpage();
            if (currentPage == 1) {
                musicList.clear();
                if (list != null) {
                    musicList.addAll(list);
                    adapter.setData(musicList);
                }
            } else if (currentPage > 1) {
                // Example: if page 4 comes back empty while totalPages is 5, totalPages becomes 4,
                // and currentPage < totalPages then stops any further requests.
                if (list == null || list.size() == 0) {
                    // An empty page means there is nothing more to load
                    totalPages = currentPage;
                } else {
                    musicList.addAll(list);
                    adapter.setData(musicList);
                }
            }
        } else {
            // Steps pendingPage back so that the next scroll stop can request the failed page
            // again.
            pendingPage--;
            ToastUtils.show(BaseApplication.getAppContext(), "");
        }
    }

    /**
     * True once the visible extent plus the scroll offset covers the whole scroll range.
     */
    public boolean isAtBottom(RecyclerView recycler) {
        return recycler != null && recycler.computeVerticalScrollExtent() +
                recycler.computeVerticalScrollOffset() >= recycler.computeVerticalScrollRange();
    }
}
