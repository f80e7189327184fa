/*
 * Lists PrizeTicket entries in a ListView as plain TextViews, keeping the list by reference. The
 * mine flag, fixed at construction, decides each row's text.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldanex.community.model.PrizeTicket;

import java.util.List;

/** Rows of lottery prizes: the prize alone in the user's own list, the winner and prize in everyone's. */
public class PrizeListAdapter extends BaseAdapter {

	private final Context context;
	private final List<PrizeTicket> list;
	private final boolean mine;

	public PrizeListAdapter(Context context, List<PrizeTicket> list, boolean mine) {
		this.context = context;
		this.list = list;
		this.mine = mine;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView != null ? (TextView) convertView : new TextView(context);
		PrizeTicket t = list.get(position);
		// Example: a ticket where u1 won a cup shows "cup" in the own list and "u1 cup" in
		// everyone's.
		tv.setText(mine ? t.prize : t.nickname + " " + t.prize);
		return tv;
	}
}
