/*
 * Feeds a ListView from the list it is given, keeping that list by reference, so later changes
 * show once the adapter is notified. Each row is a plain TextView, reused when the list view hands
 * one back.
 */
package com.eldanex.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldanex.community.bean.HomeAnchor;

import java.util.List;

/**
 * Rows of the blacklist: each blocked user's name.
 */
public class BlackListAdapter extends BaseAdapter {

	private final Context context;
	private final List<HomeAnchor> users;

	public BlackListAdapter(Context context, List<HomeAnchor> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The user's uid serves as the row id.
		return users.get(position).uid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a single row type, any convertView is a TextView made here.
		TextView row = convertView != null ? (TextView) convertView : new TextView(context);
		row.setText(users.get(position).userName);
		return row;
	}
}
