/*
 * Base for list adapters that read items from a caller-supplied ArrayList. setList stores that
 * list itself rather than a copy and notifies observers, and the count and item lookups treat a
 * null list as empty.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

	public ArrayList<T> items;
	public Context context;
	public AdapterView<ListAdapter> adapterView;
	protected String key;

	public ListBaseAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes whenever items before it are added,
		// removed or reordered.
		return position;
	}

	public void setList(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setAdapterView(AdapterView<ListAdapter> adapterView) {
		this.adapterView = adapterView;
	}

	/**
	 * 设置标记。
	 */
	public void setmKey(String key) {
		this.key = key;
	}
}
