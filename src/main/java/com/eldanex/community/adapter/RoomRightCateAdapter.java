/*
 * Lists room categories, showing each category's name and online count. It behaves like
 * RoomCateAdapter but uses its own row layout and listener type. Each bind tags the row with its
 * category, and a tap passes that category and the tapped view to the listener.
 */
package com.eldanex.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CATEGORY_INFO_V3;

import java.util.ArrayList;

public class RoomRightCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * May be null; getItemCount then returns 0.
	 */
	private ArrayList<STRU_CL_CATEGORY_INFO_V3> categories;
	private OnRightCateClickListener listener;

	public RoomRightCateAdapter(ArrayList<STRU_CL_CATEGORY_INFO_V3> categories, OnRightCateClickListener listener) {
		this.categories = categories;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.gg_room_right_cate_item, parent, false);
		return new RightCateViewHolder(root);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((RightCateViewHolder) holder).bind(categories.get(position), position);
	}

	@Override
	public int getItemCount() {
		int count = 0;
		if (categories != null) {
			count += categories.size();
		}
		return count;
	}

	public interface OnRightCateClickListener {
		public void onCategoryClick(STRU_CL_CATEGORY_INFO_V3 category, View view);
	}

	private class RightCateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView nameView;
		TextView onlineNumView;

		int position;

		private RightCateViewHolder(View itemView) {
			super(itemView);

			// Attached once per holder; the clicked item is resolved from the tag at tap time.
			itemView.setOnClickListener(this);

			nameView = (TextView) itemView.findViewById(R.id.tv_roomcate_name);

			onlineNumView = (TextView) itemView.findViewById(R.id.tv_roomcate_online_num);
		}

		@Override
		public void onClick(View v) {
			// A tap before any bind passes a null category.
			if (listener != null){
				listener.onCategoryClick((STRU_CL_CATEGORY_INFO_V3) itemView.getTag(), v);
			}
		}

		private void bind(STRU_CL_CATEGORY_INFO_V3 category, int position) {
			this.position = position;
			// onClick reads the category only from this tag, so it must be reset on every bind.
			itemView.setTag(category);

			nameView.setText(category.m_szName);

            onlineNumView.setText("在线 "+category.m_lUserCount);
		}


	}
}
