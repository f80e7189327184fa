/*
 * Shows the blacklist through a presenter. The activity owns the views and forwards clicks and
 * lifecycle calls, while BlackListPresenterImpl loads the data and calls back through the
 * BlackListView methods to refresh rows, hide the loading dialog, show toasts or show or hide the
 * empty view.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.BlackListAdapter;
import com.eldanex.community.bean.HomeAnchor;
import com.eldanex.community.presenter.BlackListPresenter;
import com.eldanex.community.presenter.BlackListPresenterImpl;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.ui.ListEmptyView;

public class BlackListActivity extends LiveBaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,BlackListView {

	private ListView listView;
	private BlackListAdapter adapter;
	private ListEmptyView emptyView;
	private BlackListPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_black_list);
		setTitle("黑名单");
		showLeftButton(R.drawable.li_icon_arrow_left);
		initViews();
	}

	private void initViews(){
		showLoadingDialog();
		listView = (ListView) findViewById(R.id.lv_black_list);
		listView.setOnItemClickListener(this);
		emptyView = (ListEmptyView) findViewById(R.id.lev_black_empty);
		emptyView.setOnClickListener(this);
		presenter = new BlackListPresenterImpl();
		presenter.setView(this);
		// setView runs before init, and the adapter is built after init from
		// presenter.getBlackList(), which is read once here.
		presenter.init();
		adapter = new BlackListAdapter(this, presenter.getBlackList());
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// presenter.onAttach and presenter.onDetach follow window attach and detach.
		presenter.onAttach();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		presenter.onDetach();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the row from the presenter's list, which the adapter was built from, and casts it
		// to HomeAnchor.
		HomeAnchor user = (HomeAnchor) presenter.getBlackList().get(position);
		presenter.onAnchorClick(user);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen resumes, including its first display right after onCreate.
		presenter.loadBlackList();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lev_black_empty:
			// While offline the empty view stays up and only a toast is shown; no request is sent.
			if (!AppUtils.isNetworkAvailable(BlackListActivity.this)) {
				ToastUtils.showToastById(this, R.string.net_cut_error, true);
				return;
			}
			emptyView.setVisibility(View.GONE);
			presenter.loadBlackList();
			showLoadingDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void refreshList() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void dismissLoading() {
		dismissLoadingDialog();
	}

	@Override
	public void showToast(String str) {
		ToastUtils.showToast(this, str, true);
	}
	
	@Override
	public void showToast(int resId) {
		ToastUtils.showToastById(this, resId, true);
	}

	@Override
	public void showEmptyView(boolean show, int errorType) {
		if(show){
			emptyView.setErrorType(errorType);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
	}
}
