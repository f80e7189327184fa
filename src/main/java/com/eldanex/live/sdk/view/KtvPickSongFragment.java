/*
 * Shows a paged list of recommended songs and lets the user request one. onCreateView wires the
 * header buttons to ClickDispatcher, builds the list over songList and calls loadPage(1). LiveApi
 * replies come back as RecommendSongBean events on the main thread, which set currentPage and
 * totalPage and fill songList. The scroll listener decides from those two counters when to ask for
 * the next page, and the loading flag keeps one page request in flight at a time. The fragment is
 * on the event bus from onCreateView until onDestroy.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.MusicListAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.RecommendSongBean;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.manager.SongManager;
import com.eldanex.live.sdk.utils.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class KtvPickSongFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Backing list for the adapter; page 1 replaces its contents and later pages append to it.
	 */
	private List<SingerMusicListBean.MusicBean> songList = new ArrayList<SingerMusicListBean.MusicBean>();
	private LinearLayoutManager layoutManager;
	/**
	 * Set when a next-page request is sent and cleared when any recommend-song event arrives,
	 * whether it succeeded or not.
	 */
	public boolean loading = false;
	private int currentPage;
	private int totalPage;
	private LiveApi songRequester;
	private MusicListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Registered before loadPage(1) so that the first page's event can reach
		// onEventRecommendSong.
		EventBusManager.getInstance().register(this);
		View view = inflater.inflate(R.layout.ktv_pick_song_fragment_layout, container, false);
		songRequester = new LiveApi();
		ImageView close = (ImageView) view.findViewById(R.id.ktv_pick_music_close);
		close.setOnClickListener(this);
		TextView singTv = (TextView) view.findViewById(R.id.singer_tv);
		singTv.setOnClickListener(this);
		TextView rankTv = (TextView) view.findViewById(R.id.rank_tv);
		rankTv.setOnClickListener(this);
		TextView searchTv = (TextView) view.findViewById(R.id.search_tv);
		searchTv.setOnClickListener(this);
		TextView upMvTv = (TextView) view.findViewById(R.id.up_mv_tv);
		upMvTv.setOnClickListener(this);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MusicListAdapter(songList);
		adapter.setOnPickMusicListener(new MusicListAdapter.OnPickMusicListener()
		{
			@Override
			public void onPick(final SingerMusicListBean.MusicBean music)
			{
				// A song the user has already requested gets a confirmation dialog first; only the
				// positive button sends it again, and the negative button just dismisses.
				if (SongManager.getInstance().isMySong(music.getSongID()))
				{
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
								// 重复点播
								case DialogInterface.BUTTON_POSITIVE:
									SongManager.getInstance().sendSongRequest(music.getSongName(), music.getStarName(), music.getSongFileUrl(), music.getSongID());
									break;

								// 取消点播
								case DialogInterface.BUTTON_NEGATIVE:
									if (dialog != null)
									{
										dialog.dismiss();
									}

									break;

								default:
									break;
							}
						}
					};

					AppUtils.createDialog(getContext(), "您已点播该歌曲，是否重复点歌", "", "", listener, null, false);
				}
				else
				{
					SongManager.getInstance().sendSongRequest(music.getSongName(), music.getStarName(), music.getSongFileUrl(), music.getSongID());
				}
			}
		});
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView_p, int newState_p)
			{
				if (newState_p == RecyclerView.SCROLL_STATE_DRAGGING)
				{
					// With 20 songs loaded, starting a drag while index 15 or later is visible
					// meets 15 >= 20 - 5, and if currentPage is below totalPage it requests page
					// currentPage + 1.
					int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
					if (currentPage < totalPage && lastVisibleItem >= songList.size() - 5)
					{
						if (!loading)
						{
							loading = true;
							loadPage(currentPage + 1);
						}
					}
				}

				if (newState_p == RecyclerView.SCROLL_STATE_IDLE)
				{
					// canScrollVertically(1) is false when the list is at its bottom, and the
					// toast shows only once the last page has been reached.
					if (!recyclerView_p.canScrollVertically(1))
					{
						if (currentPage == totalPage)
						{
							ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
						}
					}
				}
			}
		});
		loadPage(1);
		return view;
	}

	public void loadPage(int pageNum)
	{
		// Uses a fixed page size of 20; the reply arrives later through the event bus, not as a
		// return value.
		songRequester.getRecommendSongs(pageNum, 20);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void onClick(View v)
	{
		ClickDispatcher.getInstance().onClick(v);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRecommendSong(RecommendSongBean song)
	{
		loading = false;
		if (song.isSuccess())
		{
			// The event's contentJson is parsed again into a fresh RecommendSongBean to read its
			// page info and song list.
			RecommendSongBean recommendSong = new Gson().fromJson(song.getContentJson().toString(), RecommendSongBean.class);
			currentPage = recommendSong.getPage().getCurpage();
			totalPage = recommendSong.getPage().getTotalpage();
			if (currentPage == 1)
			{
				songList.clear();
				songList.addAll(recommendSong.getList());
			}
			else
			{
				// A page number of 0 or below leaves songList untouched.
				if (currentPage > 0)
				{
					if (recommendSong.getList() == null || recommendSong.getList().size() == 0)
					{
						// An empty later page lowers totalPage to the current page, so the scroll
						// listener stops asking for more.
						totalPage = currentPage;
					}
					else
					{
						songList.addAll(recommendSong.getList());
					}
				}
			}

			if (songList.size() > 0)
			{
				adapter.setData(songList);
			}
		}
		else
		{
			// A failed request only shows the network error toast; the page counters and the list
			// keep their previous values.
			ToastUtils.showQuickToastById(BaseApplication.getInstance(), R.string.net_error);
		}
	}
}
