/*
 * Shows paginated song search results for a room in a pull-to-refresh list and lets the user
 * request a song. setSearchKey or a pull-down calls loadPage, which asks GiftApi for a page of 20
 * results and shows the loading view. The bus handler onEventSearchSinger runs on the main thread.
 * It parses the KTVSearchMusic reply, stores currentPage, totalPages and totalCount, and fills
 * musicList, the list the adapter was built on. The loading flag is set before a request and
 * cleared in the handler, and pull-up, pull-down and near-end scrolling each check it before
 * requesting a page. Picking a row goes through onPickMusic to RoomLogicManager, which asks for
 * confirmation first if the song was already requested.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.lib.util.KeyboardUtils;
import com.eldanex.live.sdk.adapter.MusicAdapter;
import com.eldanex.live.sdk.adapter.MusicResultAdapter;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.SearchSingerBean;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.room.RoomLogicManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomSearchMusicView extends RelativeLayout implements MusicAdapter.OnPickMusicListener {

	private GiftApi searchRequester;
	private PullToRefreshRecyclerView refreshView;
	private RecyclerView recyclerView;
	private MusicResultAdapter adapter;
	private RelativeLayout emptyView;
	private String searchKey;
	/**
	 * Passed to MusicResultAdapter at construction and again through setData. It is only cleared
	 * and appended to, never reassigned.
	 */
	private List<SingerMusicListBean.MusicBean> musicList=new ArrayList<SingerMusicListBean.MusicBean>();
	private int lastPage = 0;
	private boolean autoLoad = true;
	private Context context;
	private LinearLayoutManager layoutManager;
	private RoomLogicManager roomActions;

	protected int currentPage;  //当前请求页
	protected int totalPages;  //总页数
	/**
	 * Total result count from the last successful reply, handed to the adapter with each non-empty
	 * update.
	 */
	protected int totalCount;
	/**
	 * True from loadPage until the next reply arrives, including a failed one. Every paging
	 * trigger checks it before asking for another page.
	 */
	public boolean loading = false;
    private RelativeLayout loadingView;  //加载中
    
	/**
	 * Lets an attach after a detach register again, while the first attach after construction does
	 * not repeat the register call made in initViews.
	 */
	private boolean registered = false;
	public RoomSearchMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Supplies the RoomLogicManager that loadPage reads the room id from and that onPickMusic
     * requests songs through.
     */
    public RoomSearchMusicView(Context context, RoomLogicManager roomActions) {
        super(context);
        this.context = context;
        this.roomActions = roomActions;
        initViews();
    }
	
    /**
     * Registering here, and not only on attach, means search replies reach this view while it is
     * still unattached, for example when setSearchKey is called right after construction.
     */
    private void initViews(){
    	EventBusHolder.getInstance().register(this);
    	registered = true;
    	LayoutInflater.from(context).inflate(R.layout.room_search_music_result_contanier_layout, this, true);
        loadingView = (RelativeLayout) this.findViewById(R.id.rl_loading);
        
        searchRequester = new GiftApi();
        refreshView = (PullToRefreshRecyclerView)this.findViewById(R.id.rv_search_result);
        recyclerView = refreshView.getRefreshableView();
        
        emptyView = (RelativeLayout)this.findViewById(R.id.rl_data_empty);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter =  new MusicResultAdapter(musicList);
        adapter.setOnPickMusicListener(this);
        recyclerView.setAdapter(adapter);
        initListeners();
    }
    
    private void initListeners(){
    	refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

    	    @Override
    	    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> view) {
    	    	
    	    	// A pull-down restarts from page 1 only when nothing is loading. The delayed call
    	    	// on refreshView still runs after 1500 ms either way.
    	    	if(!loading) {
    				loading = true;
    			    loadPage(1); 
    			}
    			
    			//下拉不需要加载更多，直接显示下拉刷新效果
    			refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						RoomSearchMusicView.this.refreshView.j();
					}
				}, 1500);
    	    }

    	    @Override
    	    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> view) {
    	    	int lastPosition = layoutManager.findLastVisibleItemPosition();	
        	    // The next page is loaded only when more pages exist, the last row is visible and
        	    // no request is in flight. For example, with 20 rows, totalPages 3 and currentPage
        	    // 1, a last visible position of 19 requests page 2.
        	    if(currentPage<totalPages && (lastPosition>=musicList.size()-1) && !loading){
        	    	loading = true;
        	    	loadPage(currentPage+1);
        	    }else if(RoomSearchMusicView.this.currentPage>=RoomSearchMusicView.this.totalPages){
					refreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							RoomSearchMusicView.this.refreshView.j();
						}
					}, 800);
					showToast("已加载全部");
				}	
        	    // This delayed call is posted on every pull-up, whichever branch above was taken.
        	    refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						RoomSearchMusicView.this.refreshView.j();
					}
				}, 800);
    	    }
    	});
    	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    	    @Override
    	    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    	    	// Prefetches while the user drags. When pages remain and the last visible position
    	    	// is 4 to 6 rows from the end, the next page is requested. With 20 rows, positions
    	    	// 14, 15 or 16 trigger it, and any other position leaves paging to the pull-up
    	    	// path.
    	    	if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
    	            int lastPosition = layoutManager.findLastVisibleItemPosition();
    	            if (currentPage<=totalPages-1) {
    		            if((lastPosition==musicList.size()-6)
    		            		||(lastPosition==musicList.size()-5)
    		            		||(lastPosition==musicList.size()-4)){
    		            	if(!loading){
	    		    	    	loading = true;
	    		    	    	loadPage(currentPage+1);
    		            	}
    		            }
				    }
    	    	}
    	    }
    	};
    	recyclerView.setOnScrollListener(scrollListener);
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
		// After detach no more replies reach this view. registered is reset so the next attach
		// registers again.
		EventBusHolder.getInstance().unregister(this);
		registered = false;
	}
    
    /**
     * Starts a new search from page 1. searchKey is kept for the later page requests and for
     * adapter.setData.
     */
    public void setSearchKey(String searchKey) {
    	Log.i("ktv", "roomSearchMusicView..................");
		this.searchKey = searchKey;
		loadPage(1);
	
	}
    
    /**
     * Page 1 empties musicList at once, so the reply for a new search starts from an empty list.
     * Later pages keep the existing rows so new ones are appended. Every request asks for 20
     * results.
     */
    private void loadPage(int page) {
		
    	if (page == 1) {
			musicList.clear();
		}
		loading = true;

		searchRequester.searchMusic(searchKey, roomActions.getRoomId(), page, 20);
		loadingView.setVisibility(View.VISIBLE);
	}
    
    /**
     * Clears the loading state first, so a failed or empty reply still lets paging continue. The
     * curpage from the reply, not the page that was requested, decides whether the list is
     * replaced or appended to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchSinger(SearchSingerBean.KTVSearchMusic music){
    	loadingView.setVisibility(View.GONE);
    	loading = false;
    	if(music.isSuccess()){
    		SearchSingerBean bean = new Gson().fromJson(music.getContentJson().toString(),SearchSingerBean.class);
    		currentPage = bean.getPage().getCurpage();
    		totalPages = bean.getPage().getTotalpage();
    		totalCount = bean.getPage().getTotalcount();
    		
    		if(currentPage==1){
    			musicList.clear();
    			if(bean.getList()!=null && bean.getList().size()>0){
	    			musicList.addAll(bean.getList());
	    		}
    		}else{
    			if(bean.getList()!=null && bean.getList().size()>0){
	    			musicList.addAll(bean.getList());
	    		}
    		}
    		
    		// If the list is still empty after merging, the empty view replaces the list.
    		if(musicList.size()==0){
        		emptyView.setVisibility(View.VISIBLE);
        		recyclerView.setVisibility(View.GONE);
        	}else{
        		emptyView.setVisibility(View.GONE);
        		recyclerView.setVisibility(View.VISIBLE);
        		adapter.setTotalCount(totalCount);
        		adapter.setData(musicList,searchKey);
        	}
    	}else{
    		// On failure, rows already loaded stay in musicList but are hidden behind the empty
    		// view.
    		emptyView.setVisibility(View.VISIBLE);
    		recyclerView.setVisibility(View.GONE);
    	}
    }

	@Override
	public void onPickMusic(final SingerMusicListBean.MusicBean music) {
		// If the room already has this song requested, a confirm dialog asks first. The positive
		// button makes the same requestSong call as the direct branch, and the negative button
		// only dismisses the dialog.
		if(roomActions.isSongRequested(music.getSongID())){
            KeyboardUtils.showConfirmDialog(getContext(), "您已点播该歌曲，是否重复点歌", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;

                        case DialogInterface.BUTTON_POSITIVE:
                            if(roomActions != null){
                                roomActions.requestSong(music.getSongName(), music.getStarName(), music.getSongFileUrl(), music.getSongID());
                            }
                            break;
                        default:
                            break;
                    }
                
                }

            }, null, false);
        }else{
            if(roomActions != null){
                roomActions.requestSong(music.getSongName(), music.getStarName(), music.getSongFileUrl(), music.getSongID());
            }
        }
	}

	//显示短时间消息框
    public void showToast(String toast) {
        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

}
