/*
 * Lists the rooms of a category with name, user count, id, a VIP or normal icon and a state icon,
 * and forwards taps on a room to the listener given at construction. Each bind stores the Room as
 * the row's tag, and the holder's click handler reads it back.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.guagua.room.bean.Room;

import java.util.ArrayList;

public class RoomCateRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	/**
	 * May be null; the row count is then 0.
	 */
	private ArrayList<Room> rooms;
	/**
	 * Passed at construction; if null, taps are ignored.
	 */
	private OnRoomClickListener listener;

	public RoomCateRoomAdapter(Context context, ArrayList<Room> rooms, OnRoomClickListener listener) {
		this.context = context;
		this.rooms = rooms;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.gg_roomcate_room_item, parent, false);
		return new RoomViewHolder(root);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Log.i("xxx2", "------RoomCateRoomListAdapter------------"+rooms.get(position).toString());
		((RoomViewHolder) holder).bind(rooms.get(position));
	}

	@Override
	public int getItemCount() {
		int count = 0;
		if (rooms != null) {
			count += rooms.size();
		}
		return count;
	}

	public interface OnRoomClickListener {
		public void onRoomClick(Room room);
	}



	private class RoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView nameView;
		TextView onlineNumView;
		TextView idView;

		ImageView iconView;
		ImageView stateIconView;

		private RoomViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			nameView = (TextView) itemView.findViewById(R.id.tv_room_name);
			onlineNumView = (TextView) itemView.findViewById(R.id.tv_room_online_num);
			idView = (TextView) itemView.findViewById(R.id.tv_room_id);
			iconView = (ImageView) itemView.findViewById(R.id.iv_room_icon);
			stateIconView = (ImageView) itemView.findViewById(R.id.iv_room_state_icon);

		}

		@Override
		public void onClick(View v) {
			// Skipped when the row has no tag yet or no listener was supplied.
			Room room = (Room) itemView.getTag();
			if (listener != null && room != null){
				listener.onRoomClick(room);
			}
		}

		private void bind(Room room) {
			itemView.setTag(room);

			nameView.setText(room.roomName);
			onlineNumView.setText("人数："+(int) room.m_wUserCount);
			idView.setText(""+ room.m_szRoomId);
            // Both branches set the icon, so a recycled row never keeps the previous room's icon.
            if(room.isVip()){
                iconView.setImageResource(R.drawable.vip);
            }else{
                iconView.setImageResource(R.drawable.nomal);
            }

			// Hidden first because rows are recycled; a room that is neither locked nor closed
			// then shows no icon.
			stateIconView.setVisibility(View.GONE);
			if(room.isLock()){
				stateIconView.setImageResource(R.drawable.lock);
				stateIconView.setVisibility(View.VISIBLE);
			}

			// Checked after the lock case, so a room that is both locked and closed shows the
			// close icon.
			if(room.isClose()){
				stateIconView.setImageResource(R.drawable.close);
				stateIconView.setVisibility(View.VISIBLE);
			}

		}


	}
}
