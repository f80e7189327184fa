/*
 * Binds a list of room controllers to rows, each showing a name and a remove button. A remove
 * click sends setRoomControl with type 1 for that user and room, then passes the uid to the
 * listener. The adapter does not touch its own list, so the row goes away only when the listener
 * updates the list and calls notifyListChanged.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.sdk.api.RoomControlApi;
import com.eldanex.live.sdk.bean.ControlBean;
import com.eldanex.live.sdk.proxy.RoomControlProxy;

import java.util.ArrayList;

/**
 * A room's controllers, each with a remove button: removing asks the server (type 1) and drops the row.
 */
public class ControlListAdapter extends RecyclerView.Adapter<ControlListAdapter.Holder> {

	public interface ControlListener {
		void onControlRemoved(long uid);
	}

	private final Context context;
	private final ControlListener listener;
	private final Long roomId;
	private final RoomControlApi api = new RoomControlProxy();
	private ArrayList<ControlBean> list = new ArrayList<ControlBean>();

	public ControlListAdapter(Context context, ControlListener listener, Long roomId) {
		this.context = context;
		this.listener = listener;
		this.roomId = roomId;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so edits to it show once notifyListChanged is
	 * called; rows do not refresh without that call.
	 */
	public void setContextList(ArrayList<ControlBean> list) {
		this.list = list;
	}

	public void notifyListChanged() {
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.li_item_room_control, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// bean is final, so the click listener captures this row's controller; every bind sets a
		// new listener, so a recycled holder never removes the row it showed before.
		final ControlBean bean = list.get(position);
		holder.name.setText(bean.name);
		holder.remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request goes out before the listener is told, and its result is not awaited.
				api.setRoomControl(1, bean.id, roomId);
				listener.onControlRemoved(bean.id);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView name;
		final View remove;

		Holder(View item) {
			super(item);
			name = (TextView) item.findViewById(R.id.name_tv);
			remove = item.findViewById(R.id.delete_tv);
		}
	}
}
