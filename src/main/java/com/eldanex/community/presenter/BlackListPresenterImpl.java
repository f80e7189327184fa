/*
 * Sends the blacklist GET with the session token and receives the BlackList answer on the main
 * thread through the event bus. Answers refill the same list in place instead of replacing it. The
 * view must also be a Context, because clicks and the network check cast it to one.
 */
package com.eldanex.community.presenter;

import android.content.Context;
import android.content.Intent;

import com.eldanex.community.R;
import com.eldanex.community.bean.BlackList;
import com.eldanex.community.bean.HomeAnchor;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.personal.BlackListView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.http.MergedParamsRequest;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.ui.PersonalMainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the blacklist (api.example/cgi/user/blackList) into the one list the screen's adapter wraps;
 * a tapped user's profile page (where blocking is undone) opens.
 */
public class BlackListPresenterImpl extends MergedParamsRequest implements BlackListPresenter {

	private BlackListView view;
	private List<HomeAnchor> blackList;

	@Override
	public void setView(BlackListView view) {
		this.view = view;
	}

	@Override
	public void init() {
		// The list is created only here, so getBlackList returns null if it is called before init.
		blackList = new ArrayList<HomeAnchor>();
		// Registered here, not on attach: the first load (from onResume) can be answered before the window attaches.
		EventBusManager.getInstance().register(this);
	}

	@Override
	public List<HomeAnchor> getBlackList() {
		return blackList;
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void onDetach() {
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	public void loadBlackList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("webToken", UserSession.getCurrentUser().webToken);
		get("http://api.example/cgi/user/blackList", params, null, new BlackList());
	}

	@Override
	public void onAnchorClick(HomeAnchor user) {
		// The view is cast to Context, so a view that is not a Context throws ClassCastException
		// here.
		Context context = (Context) view;
		context.startActivity(new Intent(context, PersonalMainActivity.class).putExtra(PersonalMainActivity.USER_ID, user.uid));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBlackList(BlackList event) {
		view.dismissLoading();
		if (event.isSuccess()) {
			// Calling clear and then addAll keeps the list object that others already hold. An
			// empty answer empties the screen and turns the empty state on.
			blackList.clear();
			blackList.addAll(event.list);
			view.refreshList();
			view.showEmptyView(blackList.isEmpty(), 7);
		} else if (!AppUtils.isNetworkAvailable((Context) view)) {
			view.showToast(R.string.net_cut_error);
			view.showEmptyView(blackList.isEmpty(), 8);
		} else {
			view.showEmptyView(blackList.isEmpty(), 2);
		}
	}
}
