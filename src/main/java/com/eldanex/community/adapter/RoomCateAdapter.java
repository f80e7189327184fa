/*
 * Lists room categories with their name and online user count. Taps on a category are reported,
 * together with the tapped view, to the listener passed at construction. Each bind stores the
 * category as the row's tag, and the holder's click handler reads it back from there.
 */
package com.eldanex.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CATEGORY_INFO_V3;

import java.util.ArrayList;

public class RoomCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * May be null; getItemCount then reports 0 rows.
	 */
	private ArrayList<STRU_CL_CATEGORY_INFO_V3> categories;
	private OnCateClickListener listener;

	public RoomCateAdapter(ArrayList<STRU_CL_CATEGORY_INFO_V3> categories, OnCateClickListener listener) {
		this.categories = categories;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.gg_roomcate_cate_item, parent, false);
		return new CateViewHolder(root);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Logs the whole category text on every bind.
        Log.i("xxx1", "------RoomCateListAdapter------------"+categories.get(position).toString());
		((CateViewHolder) holder).bind(categories.get(position), position);
	}

	@Override
	public int getItemCount() {
		int count = 0;
		if (categories != null) {
			count += categories.size();
		}
		return count;
	}

	public interface OnCateClickListener {
		public void onCategoryClick(STRU_CL_CATEGORY_INFO_V3 category, View view);
	}

	/**
	 * The click listener is attached once here; the item comes from the row tag, not from a
	 * captured position.
	 */
	private class CateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView nameView;
		TextView onlineNumView;

		int position;
		private CateViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			nameView = (TextView) itemView.findViewById(R.id.tv_roomcate_name);
			onlineNumView = (TextView) itemView.findViewById(R.id.tv_roomcate_online_num);

		}

		@Override
		public void onClick(View v) {
			// The listener receives whatever tag is on the row, so a tap before any bind passes
			// null.
			if (listener != null){
				listener.onCategoryClick((STRU_CL_CATEGORY_INFO_V3) itemView.getTag(), v);
			}
		}

		private void bind(STRU_CL_CATEGORY_INFO_V3 category, int position) {
			this.position = position;
			// Must be set on every bind, since onClick reads the category only from this tag.
			itemView.setTag(category);

			nameView.setText(category.m_szName);

			onlineNumView.setText("在线 "+category.m_lUserCount);

		}
	}
}
