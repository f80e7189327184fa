/*
 * One ranking tab, which shows a paged song list of a single rank type using an adapter passed in
 * from outside. onCreateView requests page 1 from LiveApi. MusicRankListBean events arrive on the
 * main thread, and only those whose type matches this fragment's update currentPage, totalPage and
 * songList. ScrollListener asks for the next page near the end of the list, with loading keeping
 * one request in flight. The fragment stays on the event bus from onCreateView until onDestroy.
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
import com.eldanex.live.sdk.adapter.MusicListAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.bean.mv.MusicRankListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description  排行榜Fragment
 */
@SuppressLint({"ViewConstructor", "ValidFragment"})
public class RankListPagerAdapterFragment extends Fragment
{
	private LiveApi songRequester;
	private LinearLayoutManager layoutManager;
	private int totalPage;
	private int currentPage;
	private MusicListAdapter adapter;
	private List<SingerMusicListBean.MusicBean> songList = new ArrayList<SingerMusicListBean.MusicBean>();
	public boolean loading = false;
	private int type;

	// currentIndex becomes the rank type that is sent with each request and compared against each
	// reply.
	public RankListPagerAdapterFragment(MusicListAdapter adp, int currentIndex)
	{
		adapter = adp;
		type = currentIndex;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		EventBusManager.getInstance().register(this);
		View view = inflater.inflate(R.layout.rank_list_pager_adapter_view_layout, container, false);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new ScrollListener());
		songRequester = new LiveApi();
		loadPage(1);
		return view;
	}

	public void loadPage(int pageNum)
	{
		// The reply carries the type back, which onEventRankList uses to pick out its own results.
		songRequester.getMusicRankList(pageNum, type);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRankList(MusicRankListBean musicRank)
	{
		loading = false;
		// Several rank fragments can receive the same event class, so replies for other types are
		// dropped here.
		if (musicRank.getType() != type)
		{
			return;
		}

		if (musicRank.isSuccess())
		{
			// Rank content is parsed with the SingerMusicListBean shape, which supplies the
			// MusicBean items the adapter shows.
			SingerMusicListBean singerList = new Gson().fromJson(musicRank.getContentJson().toString(),
					SingerMusicListBean.class);
			List<SingerMusicListBean.MusicBean> list = singerList.getList();
			currentPage = singerList.getPage().getCurpage();
			totalPage = singerList.getPage().getTotalpage();
			if (currentPage == 1)
			{
				// A page-1 reply with no list keeps the songs that are already shown.
				if (list != null)
				{
					songList.clear();
					songList.addAll(list);
					adapter.setData(songList);
				}
			}
			else
			{
				if (currentPage > 1)
				{
					if (list == null || list.size() == 0)
					{
						// An empty later page lowers totalPage to the current page, so scrolling
						// stops requesting more.
						totalPage = currentPage;
					}
					else
					{
						songList.addAll(list);
						adapter.setData(songList);
					}
				}
			}
		}
		else
		{
			ToastUtils.showQuickToastById(BaseApplication.getInstance(), R.string.net_error);
		}
	}

	public class ScrollListener extends RecyclerView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView_p, int newState_p)
		{
			if (newState_p == RecyclerView.SCROLL_STATE_DRAGGING)
			{
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// With 30 songs loaded, starting a drag while index 25 or later is visible meets
				// 25 >= 30 - 5 and requests page currentPage + 1 if one remains.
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
				// A toast is shown when the list is at its bottom and the last page is loaded.
				if (!recyclerView_p.canScrollVertically(1))
				{
					if (currentPage == totalPage)
					{
						ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
					}
				}
			}
		}
	}
}
