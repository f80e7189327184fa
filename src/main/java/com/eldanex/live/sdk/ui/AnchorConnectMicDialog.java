/*
 * Shows pending mic requests as a plain list of nicknames and remembers the last one chosen.
 * setMicUserData keeps users and the adapter in the same order, so a clicked row position indexes
 * straight into users. setCurrentUser seeds the earlier choice. A listener must be set before any
 * row is clicked.
 */
package com.eldanex.live.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.RoomUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's list of viewers asking to connect their mic; picking one hands the listener that
 * viewer and the one connected until now (null if none), and the picked one becomes the current one.
 */
public class AnchorConnectMicDialog extends Dialog implements AdapterView.OnItemClickListener {

	public interface AnchorConnectMicListener {
		void onMicUserSelected(RoomUserInfo connected, RoomUserInfo pending);
	}

	private final List<RoomUserInfo> users = new ArrayList<RoomUserInfo>();
	private final ArrayAdapter<String> adapter;
	private AnchorConnectMicListener listener;
	private RoomUserInfo currentUser;

	public AnchorConnectMicDialog(Context context) {
		super(context, R.style.userListDialog);
		// simple_list_item_1 gives one text line per row, filled with nickname strings.
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	public void setAnchorConnectMicListener(AnchorConnectMicListener listener) {
		this.listener = listener;
	}

	public void setMicUserData(List<RoomUserInfo> data) {
		// Copies the data, so later changes to the caller's list cannot shift positions; both
		// lists are rebuilt from scratch on every call.
		users.clear();
		users.addAll(data);
		adapter.clear();
		for (RoomUserInfo user : users) {
			adapter.add(user.nickname);
		}
	}

	public void setCurrentUser(RoomUserInfo user) {
		currentUser = user;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The old choice is kept before it is overwritten; clicking the current user again passes
		// the same user twice.
		RoomUserInfo previous = currentUser;
		currentUser = users.get(position);
		listener.onMicUserSelected(currentUser, previous);
	}
}
