/*
 * Wraps a vertical RecyclerView that fills the page around a ChatListAdapter it is given; the
 * caller owns the adapter and updates its data.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.eldanex.live.sdk.adapter.ChatListAdapter;

/**
 * A page of RoomChatSelectDialog: the list of one group of conversations (followed users or the others).
 */
public class ChatListView extends FrameLayout {

	public ChatListView(Context context, ChatListAdapter adapter, boolean unfollowed) {
		super(context);
		RecyclerView list = new RecyclerView(context);
		list.setLayoutManager(new LinearLayoutManager(context));
		list.setAdapter(adapter);
		// Match-parent both ways, so the list fills the dialog page and scrolls within it.
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
