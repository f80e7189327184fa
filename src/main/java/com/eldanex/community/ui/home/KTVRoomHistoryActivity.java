/*
 * Lists previously visited rooms loaded from RoomHistoryDao, and switches to an empty placeholder
 * when there are none. The list reloads in every onResume. The clear button opens
 * ClearHistoryDialog, and the HistoryClearBean event that follows empties the list, dismisses that
 * dialog and wipes stored history. Bus registration happens in initViews and is undone in
 * onDestroy.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.RoomHistoryAdapter2;
import com.eldanex.community.bean.HistoryClearBean;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.bean.KTVRoomHistory;
import com.eldanex.live.sdk.history.RoomHistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KTVRoomHistoryActivity extends LiveBaseFragmentActivity implements
		View.OnClickListener {

	private ImageView backButton;

	private TextView clearButton;

	private RecyclerView historyList;

	private RoomHistoryAdapter2 adapter;

	private LinearLayoutManager layoutManager;

	private List<KTVRoomHistory> histories;

	private ClearHistoryDialog clearDialog;

	private RelativeLayout emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ktv_room_history);
		initViews();
		initData();
		initListeners();
	}

	private void initViews() {
		// Registering in initViews, during onCreate, means the clear event can reach this screen
		// before it is first resumed.
		EventBusManager.getInstance().register(this);
		backButton = (ImageView) findViewById(R.id.iv_back_room_history);
		clearButton = (TextView) findViewById(R.id.tv_clear_history);
		historyList = (RecyclerView) findViewById(R.id.history_data_recy);
		emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
	}

	private void initData() {
		histories = new ArrayList<KTVRoomHistory>();
		clearDialog = new ClearHistoryDialog(KTVRoomHistoryActivity.this);
		adapter = new RoomHistoryAdapter2(this);
		layoutManager = new LinearLayoutManager(KTVRoomHistoryActivity.this, LinearLayoutManager.VERTICAL, false);
		historyList.setLayoutManager(layoutManager);
		historyList.setAdapter(adapter);
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// histories is created in onCreate, which runs before onResume, so this guard returns only
		// when that setup has not run.
		if(histories == null){
			return;
		}
		// Clearing before reloading keeps entries from doubling on each resume.
		histories.clear();
		ArrayList<KTVRoomHistory> datas = RoomHistoryDao.loadHistory();
		if(datas != null){
			if(datas.size() > 0){
				histories.addAll(datas);
				adapter.setRoomInfos(histories);
				historyList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}else if(datas.size() == 0){
				historyList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}else{
			historyList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_room_history:
			finish();
			break;
		case R.id.tv_clear_history:
			clearDialog.show();
			break;
		}
	}

	@Override
	protected boolean isTitleBarEnabled() {
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventClearHistory(HistoryClearBean bean) {
		if(histories == null){
			return;
		}
		// Clears the in-memory list and the adapter, then the stored history. bean.dialog must not
		// be null, because it is dismissed directly.
		histories.clear();
		adapter.setRoomInfos(histories);
		bean.dialog.dismiss();
		emptyView.setVisibility(View.VISIBLE);
		historyList.setVisibility(View.GONE);
		RoomHistoryDao.clearHistory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}
}
