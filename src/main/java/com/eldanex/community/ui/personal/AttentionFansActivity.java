/*
 * Shows either the user's follow list or follower list, chosen once in onCreate from the
 * "open_flag" extra, and fetches it in pages of 20. Requests go out through GiftApi, and answers
 * return as FollowList or FollowerList events on the bus. Each successful non-empty page is
 * appended to users, which AnchorAdapter displays, and sets curPage and totalPage. Scrolling to
 * the last row asks for the next page. The follow toggle in a row calls followAnchor, and the
 * resulting Follow event updates that row and shows a toast.
 */
package com.eldanex.community.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.community.R;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.ui.home.SearchActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.adapter.AnchorAdapter;
import com.eldanex.live.sdk.adapter.AttentionAnchorListener;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.Follow;
import com.eldanex.live.sdk.bean.FollowList;
import com.eldanex.live.sdk.bean.FollowerList;
import com.eldanex.live.sdk.bean.UserBean;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.ui.ListEmptyView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFansActivity extends LiveBaseFragmentActivity implements View.OnClickListener,AttentionAnchorListener {

	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private AnchorAdapter anchorAdapter;
	/**
	 * Handed to the adapter in initViews; every page is appended here, and the list is never
	 * cleared.
	 */
	private ArrayList<UserBean> users = new ArrayList<UserBean>();
	private GiftApi requestHelper;
	/**
	 * Stays 0 until a successful non-empty page arrives, so before that the scroll test 0 < -1
	 * fails and no next page is requested.
	 */
	private int totalPage;
	private int curPage;
	private ListEmptyView emptyView;
	private int listType = 0;	//0:关注列表 1:粉丝列表
	/**
	 * True while a page requested by the scroll listener is pending, so idle events in that time
	 * send no duplicate request; both list handlers clear it.
	 */
	private boolean loading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_attention);
		showLeftButton(R.drawable.li_icon_arrow_left);
		requestHelper = new GiftApi();
		EventBusManager.getInstance().register(this);
		initViews();

		Intent intent = getIntent();
		// Any non-zero "open_flag" selects the follower list; a missing intent or extra selects
		// the follow list.
		if (intent != null && 0 != intent.getIntExtra("open_flag", 0)) {
			listType = 1;
			showLoadingDialog();
			setTitle("我的粉丝");
			loadFans(0);
		} else {
			listType = 0;
			setTitle("我的关注");
			loadFollows(0);
			showLoadingDialog();
		}
		
		// Sets RESULT_CANCELED for a caller that started this screen for a result; no other result
		// is set in this class.
		setResult(RESULT_CANCELED);
	}
	
	private void loadFans(int pn){
		// Fixed page size of 20; the page index pn starts at 0.
		int ps = 20;
		requestHelper.requestFollowerList(pn, ps);
	}
	
	private void loadFollows(int pn){
		int ps = 20;
		requestHelper.requestFollowList(pn, ps);
	}

	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.rv_attention_list);
		layoutManager=new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		anchorAdapter = new AnchorAdapter(this);
		anchorAdapter.setAttentionAnchorListener(this);
		anchorAdapter.setAnchorList(users);
		recyclerView.setAdapter(anchorAdapter);
		
		emptyView = (ListEmptyView) findViewById(R.id.lev_attention_empty);
		emptyView.setOnClickListener(this);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Loads the next page only when the list is idle, the last row is visible and pages
			// remain. For example, with curpage 0 and totalpage 3 the scroll listener fetches page
			// 1, then page 2, and then stops because 2 < 2 is false.
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// 停到最后一项
				if(curPage < totalPage - 1 && !loading && 
						newState == RecyclerView.SCROLL_STATE_IDLE 
						&& layoutManager.findLastVisibleItemPosition() == users.size() - 1){
					loading = true;
					loadPage(curPage+1);
				}
			}
		});
	}

	private void loadPage(int pn){
		// Only listType values 0 and 1 send a request.
		if(listType == 0){
			loadFollows(pn);
		}
		if(listType == 1){
			loadFans(pn);
		}
	}
	
	@Override
	public void onAttentionAnchorChecked(boolean checked, long uid) {
		Logger.debug("AttentionFansActivity","CLASS AttentionFansActivity,FUNC checkedAnchor(),uid:"+uid+",isOpen:"+checked);
		// Only a positive uid sends a request, and the checked flag is just logged.
		if( uid > 0 ){
			requestHelper.followAnchor(uid);
		}
	}

	
	@Override
	public void onRefresh() {
		// The rows of this screen ask for no refresh; a retry goes through the empty view.
	}

	@Override
	public void onRightBtnClick(View v) {
		startActivity(new Intent(this,SearchActivity.class));
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollow(Follow event) {
		if( event.isSuccess() ){
			if(event.isFollow){
				ToastUtils.showToastById(this, R.string.li_follow_success, true);
			}else{
				ToastUtils.showToastById(this, R.string.li_follow_cancel, true);
			}
			// On success the row takes the follow state reported by the event.
			anchorAdapter.updateFollowState(event.targetUid, event.isFollow);
		}else{
			// With this error code a RoomEvents.FollowError is posted for other subscribers, no
			// toast is shown here and the row is left unchanged.
			if(200300 == event.getErrorCodeID()){
				EventBusManager.getInstance().post(new RoomEvents.FollowError());
			}else{
				// Only this exact server message is shown as is; any other failure shows the
				// generic follow-fail text, and the row is reset to the event's follow state.
				if("该用户已被您拉黑，无法关注！".equals(event.getErrorObject().getMessage())){
					ToastUtils.showToast(this, event.getErrorObject().getMessage(), true);
				}else{
					ToastUtils.showToastById(this, R.string.li_follow_fail, true);
				}
				anchorAdapter.updateFollowState(event.targetUid, event.isFollow);
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollowList(FollowList event){
		// Cleared before anything else, even on failure, so the next idle scroll at the bottom can
		// request again.
		loading = false;
		dismissLoadingDialog();
		Logger.debug("AttentionFansActivity","CLASS AttentionFansActivity,FUNC onEventFollowList(),RUN...");
		dismissLoadingDialog();
		if(event.isSuccess()){
			// A successful but empty page leaves users and the page counters unchanged.
			if(event.list != null && event.list.size() > 0){
				Logger.debug("AttentionFansActivity","CLASS AttentionFansActivity,FUNC onEventFollowList(),有关注数据,size:"+event.list.size());
				totalPage = event.totalpage;
				curPage = event.curpage;
				users.addAll(event.list);
				anchorAdapter.setAnchorList(users);
			}
			// The empty view is shown only when nothing has been loaded at all, so a later page
			// that fails or is empty keeps the rows already on screen.
			if(users == null || users.size() == 0){
				Logger.debug("AttentionFansActivity","CLASS AttentionFansActivity,FUNC onEventFollowList(),没有关注数");
				emptyView.setErrorType(3);
				emptyView.setVisibility(View.VISIBLE);
			}
		}else{
			// An unavailable network or error code 2 shows the network toast and sets error type
			// 8; any other failure sets type 2.
			if(!AppUtils.isNetworkAvailable(this) || event.getErrorCodeID() == 2){
				ToastUtils.showToastById(this, R.string.net_cut_error, true);
				emptyView.setErrorType(8);
			}else{
				emptyView.setErrorType(2);
			}
			if(users == null || users.size() == 0){
				emptyView.setVisibility(View.VISIBLE);
			}
			Logger.debug("AttentionFansActivity","CLASS AttentionFansActivity,FUNC onEventFollowList(),请求失败!");
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFollowerList(FollowerList event){
		loading = false;
		dismissLoadingDialog();
		Logger.debug("AttentionFansActivity","CLASS AttentionFansActivity,FUNC onEventFollowerList(),RUN...");
		if(event.isSuccess()){
			if(event.list != null && event.list.size() > 0){
				Logger.debug("AttentionFansActivity","CLASS AttentionFansActivity,FUNC onEventFollowerList(),有关注数据,size:"+event.list.size());
				totalPage = event.totalpage;
				curPage = event.curpage;
				users.addAll(event.list);
				anchorAdapter.setAnchorList(users);
			}
			if(users == null || users.size() == 0){
				emptyView.setErrorType(4);
				emptyView.setVisibility(View.VISIBLE);
			}
		}else{
			if(!AppUtils.isNetworkAvailable(this) || event.getErrorCodeID() == 2){
				ToastUtils.showToastById(this, R.string.net_cut_error, true);
				emptyView.setErrorType(8);
			}else{
				emptyView.setErrorType(2);
			}
			if(users == null || users.size() == 0){
				emptyView.setVisibility(View.VISIBLE);
			}
			Logger.debug("AttentionFansActivity","CLASS AttentionFansActivity,FUNC onEventFollowerList(),请求失败!");
		}
	}
	
	@Override
	public void onLeftBtnClick(View v) {
		super.onLeftBtnClick(v);
	}
	
	@Override
	protected boolean hasRightButton() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only reachable while the empty view is visible, which happens only when users is empty,
		// so reloading from page 0 starts the list afresh.
		case R.id.lev_attention_empty:
			if(listType == 0){
				showLoadingDialog();
				emptyView.setVisibility(View.GONE);
				loadFollows(0);
			}else{
				showLoadingDialog();
				emptyView.setVisibility(View.GONE);
				loadFans(0);
			}
			break;

		default:
			break;
		}
		
	}
}
