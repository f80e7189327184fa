/*
 * Pre-live panel for the anchor, holding a room-name field. The start button removes the panel and
 * posts a StartLiveEvent with the typed name. The close button posts a CancelLiveEvent and leaves
 * the panel in place.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.room.event.anchor.CancelLiveEvent;
import com.eldanex.live.sdk.room.event.anchor.StartLiveEvent;

/**
 * The anchor's panel before the live: the room name, start (StartLiveEvent, then the panel goes)
 * and close (CancelLiveEvent).
 */
public class SidePanelView extends FrameLayout implements View.OnClickListener {

	private final EditText roomName;

	public SidePanelView(Context context) {
		super(context);
		inflate(context, R.layout.li_layout_side_panel, this);
		roomName = (EditText) findViewById(R.id.edit_roomname);
		findViewById(R.id.tv_start_live).setOnClickListener(this);
		findViewById(R.id.iv_side_panel_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_start_live) {
			((ViewGroup) getParent()).removeView(this);
			// The name is sent exactly as typed: it is not trimmed and may be empty.
			EventBusManager.getInstance().post(new StartLiveEvent(roomName.getText().toString(), false));
		} else {
			// Only the close button reaches this branch, since only the two buttons are given this
			// listener.
			EventBusManager.getInstance().post(new CancelLiveEvent());
		}
	}
}
