/*
 * Shows the user's collected rooms. onCreate sets up the KTV list, registers on the event bus and,
 * on a fresh start only, puts a VideoShowFragment into the container. Every onResume then asks
 * LiveApi for the current user's collected rooms. The answer reaches onEventKtvCollections on the
 * main thread, which parses the "data" array with Gson into the adapter. The bus registration ends
 * in onDestroy.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.RoomHistoryAdapter;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.CollectionKTVListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Collected rooms: the KTV rooms collected in the KTV room menu (cgi/ktv/getcollectionRooms, entered
 * through LiveSdkManager) above VideoShowFragment, which pages through the voice rooms collected in
 * voice rooms (web.example).
 */
public class CollectionRoomActivity extends LiveBaseFragmentActivity {
	private RoomHistoryAdapter ktvRooms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_room);
		setTitle("收藏的房间");
		showLeftButton(R.drawable.li_icon_arrow_left);
		RecyclerView list = (RecyclerView) findViewById(R.id.collection_ktv_rooms);
		list.setLayoutManager(new LinearLayoutManager(this));
		ktvRooms = new RoomHistoryAdapter(this);
		list.setAdapter(ktvRooms);
		EventBusManager.getInstance().register(this);
		// After recreation the fragment manager restores the fragment by itself, and adding it
		// again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.collection_room_container, new VideoShowFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each return, since a room's menu may have collected or uncollected it.
		new LiveApi().getCollectedRooms(LiveSdkManager.getInstance().getUid(), 0, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventKtvCollections(CollectionKTVListBean bean) {
		if (bean.isSuccess() && bean.getContentJson() != null) {
			// If the "data" array is missing, optJSONArray returns null, String.valueOf turns that
			// into "null", and Gson parses "null" to null, which the check below catches.
			List<CollectionKTVListBean.CollectionResultBean> rooms = new Gson().fromJson(
					String.valueOf(bean.getContentJson().optJSONArray("data")),
					new TypeToken<List<CollectionKTVListBean.CollectionResultBean>>() {
					}.getType());
			// A null result, like a failed one, leaves the last shown list.
			if (rooms != null) ktvRooms.setData(rooms);
		}
	}
}
