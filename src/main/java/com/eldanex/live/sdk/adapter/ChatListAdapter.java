/*
 * Binds a caller-owned list of ChatListDisplay conversations to li_item_chat_list rows and opens
 * ChatActivity for the tapped one. Each row shows a display name, the last message text and an
 * unread badge. A tap first starts the chat screen with the user's string id, then tells the
 * optional listener.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.ui.home.ChatActivity;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.ChatListDisplay;

import java.util.List;

/**
 * Conversations of the room's private-chat picker: the user's name (or uid), the last message and
 * the unread count; a row opens the private chat with that user and tells the listener.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.Holder> {

	public interface OnItemClickListener {
		void onItemClick(ChatListDisplay chatListDisplay);
	}

	/**
	 * Held by reference, so whoever changes it must call a notify method for the rows to update.
	 */
	private final List<ChatListDisplay> chats;
	private OnItemClickListener onItemClickListener;

	public ChatListAdapter(List<ChatListDisplay> chats) {
		this.chats = chats;
	}

	public void setmOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_item_chat_list, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final ChatListDisplay chat = chats.get(position);
		String name = chat.mLiveUserInfo.userName;
		// Falls back to the numeric uid when the name is null or only whitespace: a userName of "
		// " for uid 1024 shows "1024".
		holder.name.setText(name == null || name.trim().equals("") ? String.valueOf(chat.mLiveUserInfo.uid) : name);
		// With no last message the content line stays empty.
		holder.content.setText(chat.mMSG == null ? null : chat.mMSG.text);
		holder.count.setText(String.valueOf(chat.number));
		// The count text is set even at 0, but the badge is hidden then, so rows with no unread
		// messages show no number.
		holder.count.setVisibility(chat.number > 0 ? View.VISIBLE : View.GONE);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ChatActivity gets the id as a string under "user_info_id"; the listener runs
				// only after the launch call.
				Intent intent = new Intent(v.getContext(), ChatActivity.class);
				intent.putExtra("user_info_id", chat.mLiveUserInfo.getStringIDValue());
				v.getContext().startActivity(intent);
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(chat);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return chats.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView name;
		final TextView content;
		final TextView count;

		Holder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.name);
			content = (TextView) itemView.findViewById(R.id.content);
			count = (TextView) itemView.findViewById(R.id.count);
		}
	}
}
