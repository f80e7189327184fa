/*
 * Shows the base adapter's items as rows of old_search_result_item, reusing a recycled row when
 * one is given. The keyword is stored in the base class's key field.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.RoomInSearch;
import com.eldanex.live.lib.widget.ui.ListBaseAdapter;

/** Rows of the room search results: the room's name and number. */
public class SearchResultAdapter extends ListBaseAdapter<RoomInSearch.ListBean> {

	public SearchResultAdapter(Context context, String keyword) {
		super(context);
		setKeyword(keyword);
	}

	public void setKeyword(String keyword) {
		key = keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached, because the list attaches rows itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.old_search_result_item, parent, false);
		}
		// Both text views are looked up on every call, since no view holder is kept.
		RoomInSearch.ListBean room = items.get(position);
		((TextView) convertView.findViewById(R.id.guagua_room_name)).setText(room.getRoom_name());
		((TextView) convertView.findViewById(R.id.guagua_room_id)).setText(room.getRoom_id());
		return convertView;
	}
}
