/*
 * Turns MessageItem records into single TextView rows for the room message list. Binding picks the
 * text format and colour from the item type. For rows with a uid it also attaches a tap that posts
 * a RoomUserInfoDialogEvent with that uid on the event bus.
 */
package com.eldanex.live.sdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.room.event.local.RoomUserInfoDialogEvent;

import java.util.List;

import org.json.JSONObject;

/**
 * Rows of the video room's MessagePanel, newest first: one line of text per item. Types: 0 and 5
 * a chat ("name: text"), 1 a system line and 6 a notice (shown in the system colour), 3 a gift and
 * 4 an arrival ("name text"). A row with a user opens the user's card (RoomUserInfoDialogEvent).
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

	/**
	 * The caller's list, shown in list order; the caller adds items and calls notify.
	 */
	private final List<MessageItem> messages;
	private JSONObject json;

	public MessageAdapter(List<MessageItem> messages) {
		this.messages = messages;
	}

	/** The anchor record (anchorId, nickName, weight) of the room. */
	public void setJson(JSONObject json) {
		this.json = json;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView text = new TextView(parent.getContext());
		text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new Holder(text);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final MessageItem item = messages.get(position);
		TextView text = (TextView) holder.itemView;
		// A listener or null is set on every bind because rows are recycled: without the null, a
		// row with uid 0 would keep an earlier row's tap.
		text.setOnClickListener(item.uid == 0 ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RoomUserInfoDialogEvent event = new RoomUserInfoDialogEvent();
				event.userId = item.uid;
				EventBusManager.getInstance().post(event);
			}
		});
		boolean system = item.type == 1 || item.type == 6;
		boolean chat = item.type == 0 || item.type == 5;
		// System and notice rows join name and content directly; chat rows use a full-width colon
		// and other types a space. Type 3 with nickName "Ann" and content "sent a rose" gives "Ann
		// sent a rose".
		text.setText(system ? item.nickName + item.content : item.nickName + (chat ? "：" : " ") + item.content);
		// The colour is set again on every bind, for the same recycling reason as the listener.
		text.setTextColor(text.getResources().getColor(system ? R.color.li_info_red : R.color.white));
	}

	@Override
	public int getItemCount() {
		return messages.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(TextView itemView) {
			super(itemView);
		}
	}

	/**
	 * One row's data; a uid of 0 means there is no user card to open.
	 */
	public static class MessageItem {
		public int type;
		public long uid;
		public int level;
		public String nickName;
		public String content;
		public int rankType;
		public String headImg;
		public String giftHead;
		public int guardLevel;
	}
}
