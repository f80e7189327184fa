/*
 * Inflates the live-end layout, fills the room and anchor names from RoomParams, and closes the
 * hosting activity when the close icon is tapped.
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;

/**
 * Shown over the anchor's room when the live has ended: the room's name and anchor; close leaves the room.
 */
public class LiveEndView extends FrameLayout implements View.OnClickListener {

	public LiveEndView(Context context) {
		super(context);
		inflate(context, R.layout.li_layout_live_end, this);
		findViewById(R.id.iv_live_end_close).setOnClickListener(this);
	}

	public void setRoomParams(RoomParams roomParams) {
		((TextView) findViewById(R.id.tv_live_end_room_name)).setText(roomParams.roomName);
		((TextView) findViewById(R.id.tv_live_end_anchor_name)).setText(roomParams.anchorName);
	}

	@Override
	public void onClick(View v) {
		((Activity) getContext()).finish();
	}
}
