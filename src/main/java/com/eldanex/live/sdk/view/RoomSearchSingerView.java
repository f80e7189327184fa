/*
 * Shows paginated singer search results for a room in a pull-to-refresh list and turns a tap into
 * a singer pick event on the bus. setSearchKey or a pull-down calls loadPage, which asks
 * GiftApi.searchSinger for a page of 20 results and shows the loading view. The bus handler
 * onEventSearchSinger runs on the main thread. It parses the KTVSearchSinger reply, stores the
 * page counters and fills singerList, the list the adapter was built on. The public loading flag
 * is set for each request and cleared in the handler, and every paging trigger checks it before
 * requesting a page.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.sdk.adapter.SingerResultAdapter;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.SearchSingerBean;
import com.eldanex.live.sdk.bean.SearchSingerPickBean;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.room.RoomLogicManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomSearchSingerView extends RelativeLayout implements SingerResultAdapter.OnSingerItemClickListener {

	private GiftApi searchRequester;
	private PullToRefreshRecyclerView refreshView;
	private RecyclerView recyclerView;
	private SingerResultAdapter adapter;
	private RelativeLayout emptyView;
	private String searchKey;
	/**
	 * Holds MusicBean rows for singer results. It is cleared and appended to but never reassigned,
	 * because SingerResultAdapter was given this list at construction.
	 */
	private List<SingerMusicListBean.MusicBean> singerList=new ArrayList<SingerMusicListBean.MusicBean>(); 
	private int lastPage = 0;
	private boolean autoLoad = true;
	private Context context;
	private LinearLayoutManager layoutManager;
	private RoomLogicManager roomActions;

	protected int currentPage;  //当前请求页
	protected int totalPages;  //总页数
	private int totalCount;
	/**
	 * Set by loadPage and cleared when any reply arrives. Pull-down, pull-up and scroll prefetch
	 * all check it first.
	 */
	public boolean loading = false;
    private RelativeLayout loadingView;  //加载中
    /**
     * Lets an attach after a detach register on the bus again, without repeating the register call
     * made in initViews.
     */
    private boolean registered = false;
	
	public RoomSearchSingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Supplies the RoomLogicManager whose room id loadPage sends with each search.
     */
    public RoomSearchSingerView(Context context, RoomLogicManager roomActions) {
        super(context);
        this.context = context;
        this.roomActions = roomActions;
        initViews();
    }
	
    /**
     * Registers before inflating, so replies reach this view even when setSearchKey runs before it
     * is attached.
     */
    private void initViews(){
    	EventBusHolder.getInstance().register(this);
    	registered = true;
    	LayoutInflater.from(context).inflate(R.layout.room_search_result_contanier_layout, this, true);
        loadingView = (RelativeLayout) this.findViewById(R.id.rl_loading);
        
        searchRequester = new GiftApi();
        refreshView = (PullToRefreshRecyclerView)this.findViewById(R.id.rv_search_result);
        recyclerView = refreshView.getRefreshableView();
        
        emptyView = (RelativeLayout)this.findViewById(R.id.rl_data_empty);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter =  new SingerResultAdapter(singerList);
        adapter.setOnSingerItemClick(this);
        recyclerView.setAdapter(adapter);
        initListeners();
    }
    
    private void initListeners(){
    	refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

    	    @Override
    	    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> view) {
    	    	
    	    	// Reloads page 1 only if no request is in flight. The delayed call on refreshView
    	    	// runs after 1500 ms regardless.
    	    	if(!loading) {
    				loading = true;
    			    loadPage(1); 
    			}
    			
    			//下拉不需要加载更多，直接显示下拉刷新效果
    			refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						RoomSearchSingerView.this.refreshView.j();
					}
				}, 1500);
    	    }

    	    @Override
    	    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> view) {
    	    	int lastPosition = layoutManager.findLastVisibleItemPosition();	
        	    // For example, when currentPage is 2 of 2, this condition fails and the else
        	    // branch shows the all-loaded toast.
        	    if(currentPage<totalPages && (lastPosition>=singerList.size()-1) && !loading){
        	    	loading = true;
        	    	loadPage(currentPage+1);
        	    }else if(RoomSearchSingerView.this.currentPage>=RoomSearchSingerView.this.totalPages){
					refreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							RoomSearchSingerView.this.refreshView.j();
						}
					}, 800);
					showToast("已加载全部");
				}	
        	    // Posted on every pull-up, in addition to any call posted in the branch above.
        	    refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						RoomSearchSingerView.this.refreshView.j();
					}
				}, 800);
    	    }
    	});
    	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    	    @Override
    	    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    	    	// With 40 rows loaded, a drag that starts while position 34, 35 or 36 is the last
    	    	// visible one requests the next page, provided currentPage is below totalPages and
    	    	// nothing is loading.
    	    	if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
    	            int lastPosition = layoutManager.findLastVisibleItemPosition();
    	            if (currentPage<=totalPages-1) {
    		            if((lastPosition==singerList.size()-6)
    		            		||(lastPosition==singerList.size()-5)
    		            		||(lastPosition==singerList.size()-4)){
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
		// Stops replies from reaching a detached view. The next attach registers again because
		// registered is reset.
		EventBusHolder.getInstance().unregister(this);
		registered = false;
	}
    
    /**
     * Starts a new singer search from page 1. The key is kept for the next-page requests and for
     * adapter.setData.
     */
    public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
		loadPage(1);
	
	}
    
    /**
     * Page 1 clears singerList at once. Later pages leave it intact so the handler can append to
     * it.
     */
    private void loadPage(int page) {
		
    	if (page == 1) {
			singerList.clear();
		}
		loading = true;

		searchRequester.searchSinger(searchKey, roomActions.getRoomId(), page, 20);
		loadingView.setVisibility(View.VISIBLE);
	}
    
    /**
     * Clears loading before checking success, so paging is unblocked after a failure too. The
     * curpage from the reply decides whether singerList is replaced or appended to.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchSinger(SearchSingerBean.KTVSearchSinger singer){
    	loadingView.setVisibility(View.GONE);
    	loading = false;
    	if(singer.isSuccess()){
    		SearchSingerBean bean = new Gson().fromJson(singer.getContentJson().toString(),SearchSingerBean.class);
    		currentPage = bean.getPage().getCurpage();
    		totalPages = bean.getPage().getTotalpage();
    		totalCount = bean.getPage().getTotalcount();
    		
    		if(currentPage==1){
    			singerList.clear();
    			if(bean.getList()!=null && bean.getList().size()>0){
	    			singerList.addAll(bean.getList());
	    		}
    		}else{
    			if(bean.getList()!=null && bean.getList().size()>0){
	    			singerList.addAll(bean.getList());
	    		}
    		}
    		
    		if(singerList.size()==0){
        		emptyView.setVisibility(View.VISIBLE);
        		recyclerView.setVisibility(View.GONE);
        	}else{
        		emptyView.setVisibility(View.GONE);
        		recyclerView.setVisibility(View.VISIBLE);
        		adapter.setTotalCount(totalCount);
        		adapter.setData(singerList,searchKey);
        	}
    	}else{
    		// A failed reply hides the list behind the empty view but keeps the rows already
    		// loaded.
    		emptyView.setVisibility(View.VISIBLE);
    		recyclerView.setVisibility(View.GONE);
    	}
    }

	/**
	 * Posts the tapped singer's name and id as a SearchSingerPickBean. This view does nothing else
	 * with the tap and leaves it to whichever subscriber handles that event.
	 */
	@Override
	public void onSingerItemClick(long singerId, String singerName) {
		EventBusHolder.getInstance().post(new SearchSingerPickBean(singerName, singerId));
		
	}

	//显示短时间消息框
    public void showToast(String toast) {
        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

}
