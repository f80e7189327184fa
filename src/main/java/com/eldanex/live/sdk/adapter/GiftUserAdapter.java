/*
 * Shows room members as avatars in a RecyclerView and tracks one selected user by uid. A tap first
 * tells the GiftUserClickListener, then records that uid and redraws every row. Only the row whose
 * uid matches shows the selection icon. setSelectedUid changes the selection the same way from
 * outside.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.RoomUserInfo;

import java.util.ArrayList;

/**
 * 礼物界面房间成员adapter
 */
public class GiftUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<RoomUserInfo> users;
	private Context context;
	/**
	 * -1 stands for no selection, as long as no member's uid is -1.
	 */
	private long selectedUid=-1;
	private GiftUserClickListener itemClickListener;

	public GiftUserAdapter(Context context, ArrayList<RoomUserInfo> users) {
		this.users = users;
		this.context = context;
	}

	public class GiftUserViewHolder extends RecyclerView.ViewHolder {

		private View rootView;
		private SimpleDraweeView headImage;
		private ImageView selectedIcon;

		public GiftUserViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			headImage = (SimpleDraweeView) itemView.findViewById(R.id.li_img_user_head);
			selectedIcon = (ImageView) itemView.findViewById(R.id.sele_iv);
		}

		public void bind(final RoomUserInfo info, final int position) {
			// The avatar is loaded only when a small head image is present. Otherwise the view
			// keeps whatever image it held before it was recycled.
			if (info.headImgSmall != null) {
				AppUtils.loadImage(context, headImage, info.headImgSmall);
			}
			
			if (info.uid == selectedUid) {
				selectedIcon.setVisibility(View.VISIBLE);
			} else {
				selectedIcon.setVisibility(View.GONE);
			}
			
			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itemClickListener != null){
						itemClickListener.onItemClick(info);
					}
					// The listener runs before selectedUid changes. A full refresh is used so the
					// previously selected row, wherever it is, hides its icon.
					selectedUid = info.uid;
					notifyDataSetChanged();
				}
			});
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Only view type 0 exists, and it is the only case onCreateViewHolder builds. Any other
		// type would get null.
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case 0:
			View singerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_gift_user_item, parent, false);
			return new GiftUserViewHolder(singerView);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		RoomUserInfo info = users.get(position);
		if (holder instanceof GiftUserViewHolder) {
			((GiftUserViewHolder) holder).bind(info, position);
		}
	}

	@Override
	public int getItemCount() {
		return users != null ? users.size() : 0;
	}
	
	public void setSelectedUid(long selectedUid) {
		this.selectedUid = selectedUid;
		notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(GiftUserClickListener l){
		itemClickListener = l;
	}
	
	public interface GiftUserClickListener{
		void onItemClick(RoomUserInfo userInfo);
	}

}
