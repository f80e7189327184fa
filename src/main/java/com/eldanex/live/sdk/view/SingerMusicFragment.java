/*
 * Shows one singer's songs as a paged list and lets the user request a song from it. loadSinger
 * sets the singer and title and asks for page 1. Results come back as SingerMusicListBean events
 * on the main thread: page 1 replaces the list and later pages append to it. A scroll listener
 * requests the next page near the end of the list, guarded by the loading flag and by the page
 * counters that the event handler updates. Back and close taps go to the OperationListener, and
 * picking a song either sends the request or first asks for confirmation when the song is already
 * one of the user's.
 */
package com.eldanex.live.sdk.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.MusicListAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.bean.SingerMusicListBean.MusicBean;
import com.eldanex.live.sdk.manager.SongManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 次歌手歌曲列表页面
 * 
 * 
 */
public class SingerMusicFragment extends Fragment implements View.OnClickListener, MusicListAdapter.OnPickMusicListener {
  private MusicListAdapter musicAdapter;
  /**
   * The same list instance is handed to the adapter and refilled in place by reset and by the
   * event handler.
   */
  private List<MusicBean> musicList = new ArrayList<MusicBean>();
  /**
   * curPage and totalPage come from the last response; both are 0 after reset, meaning nothing is
   * loaded.
   */
  protected int curPage;
  protected int totalPage;
  /**
   * Set when a next-page request is issued and cleared when any response arrives, so scrolling
   * issues one page request at a time.
   */
  public boolean loading = false;
  private RelativeLayout loadingView;
  private LiveApi loader;
  private LinearLayoutManager layoutManager;
  private TextView titleView;
  private long singerId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Unregistered in onDestroy; it must be registered before a load for the response to reach
    // this fragment.
    EventBusManager.getInstance().register(this);
    View root_view = inflater.inflate(R.layout.singer_music_view_layout, container, false);
    loadingView = (RelativeLayout) root_view.findViewById(R.id.rl_loading);
    loader = new LiveApi();

    ImageView backView = (ImageView) root_view.findViewById(R.id.iv_back_singer_music_view);
    backView.setOnClickListener(this);
    titleView = (TextView) root_view.findViewById(R.id.tv_singer_name_title);

    ImageView closeView = (ImageView) root_view.findViewById(R.id.iv_close_singer_music_view);
    closeView.setOnClickListener(this);

    RecyclerView musicListView = (RecyclerView) root_view.findViewById(R.id.rv_singer_music);

    layoutManager = new LinearLayoutManager(getContext());
    musicListView.setLayoutManager(layoutManager);

    musicAdapter = new MusicListAdapter(musicList);
    musicAdapter.setOnPickMusicListener(this);
    musicListView.setAdapter(musicAdapter);
    musicListView.addOnScrollListener(new MusicScrollListener());
    return root_view;
  }

  public void loadSinger(long singerId, String singerName) {
    if (TextUtils.isEmpty(singerName)) {
      return;
    }
    this.singerId = singerId;
    titleView.setText(singerName);
    loadPage(1);
    // The spinner is hidden again in onEventSingerMusicListBean, on success or failure.
    loadingView.setVisibility(View.VISIBLE);
  }
  
  /**
   * Clears the paging state and the shown list without requesting anything; the adapter is skipped
   * when the view hasn't been created.
   */
  public void reset() {
      curPage = 0;
      totalPage = 0;
      musicList.clear();
      if(musicAdapter != null) {
          musicAdapter.setData(musicList);
      }
  }

  public class MusicScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
      if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // Loads ahead once the user starts dragging within the last five rows while pages remain;
        // e.g. on page 1 of 3 with 20 rows, a last visible position of 15 requests page 2.
        if (curPage <= totalPage - 1 && lastVisiblePosition >= musicList.size() - 5 && !loading) {
          loading = true;
          loadPage(curPage + 1);
        }
      }
      // 最后一条提示
      if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
        // Shown only when the list can't scroll further down and the last page is loaded.
        if (!view.canScrollVertically(1) && curPage == totalPage) {// 滚到了底部并且是最后一页
          ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
        }
      }
    }
  }

  private void loadPage(int page) {
    loader.getSingerMusicList(page, singerId);
  }

  @Override
  public void onClick(View v) {
    // Both back and close taps are handed to the listener with the tapped view, so the listener
    // must be set before either is tapped.
    operationListener.onOperation(v);
  }

  public interface OperationListener {
    public void onOperation(View view);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusManager.getInstance().unregister(this);
  }

  @Override
  public void onPick(MusicBean data) {
    // A song that is already requested needs confirmation before it is sent again; the dialog's
    // negative button only closes the dialog.
    if (SongManager.getInstance().isMySong(data.getSongID())) {
      // 已点过歌
      AppUtils.createDialog(getContext(), "", "", "", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface di, int which) {
          switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              // 点歌逻辑
              SongManager.getInstance().sendSongRequest(data.getSongName(), data.getStarName(), data.getSongFileUrl(),
                  data.getSongID());
              break;
            case DialogInterface.BUTTON_NEGATIVE:
              if (di != null) {
                di.dismiss();
              }
              break;
          }
        }
      }, null, false);

    } else {
      // 点歌逻辑
      SongManager.getInstance().sendSongRequest(data.getSongName(), data.getStarName(), data.getSongFileUrl(),
          data.getSongID());
    }

  }

  private OperationListener operationListener;

  public void setOnOperationListener(OperationListener listener) {
    operationListener = listener;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventSingerMusicListBean(SingerMusicListBean singerMusicListBean) {
    // Cleared before the success check so a failed response doesn't block further paging.
    loading = false;
    loadingView.setVisibility(View.GONE);
    if (singerMusicListBean.isSuccess()) {
      // The event's content JSON is parsed again into a full bean to get the list and the page
      // info.
      SingerMusicListBean bean = new Gson().fromJson(singerMusicListBean.getContentJson().toString(),
          SingerMusicListBean.class);
      List<SingerMusicListBean.MusicBean> temp_list = bean.getList();
      curPage = bean.getPage().getCurpage();
      totalPage = bean.getPage().getTotalpage();
      if (curPage == 1) {
        musicList.clear();
        if (temp_list != null) {
          musicList.addAll(temp_list);
          musicAdapter.setData(musicList);
        }
      } else if (curPage > 1) {
        // An empty later page ends paging by making the current page the last one.
        if (temp_list == null || temp_list.size() == 0) {
          totalPage = curPage;
        } else {
          musicList.addAll(temp_list);
          musicAdapter.setData(musicList);
        }
      }
    } else {
      ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
    }
  }
}
