/*
 * Lists room users with name, mid-size avatar and a rank badge, using the single view type 1. The
 * list comes from setUserList, and getItemCount reads it directly, so it must be set before the
 * RecyclerView asks for the count. Tapping a row passes the user and the position from that row's
 * latest bind to the SelectUserItemClickListener.
 */
package com.eldanex.live.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.RoomUserInfo;

import java.util.ArrayList;

public class SelectUserAdapter extends RecyclerView.Adapter {
    private ArrayList<RoomUserInfo> users;
    private Context context;
    private SelectUserItemClickListener itemClickListener;
    public TransViewListener transViewListener;

    public SelectUserAdapter(Context context) {
        this.context = context;
    }

    public void setUserList(ArrayList<RoomUserInfo> userList) {
        // Only the reference is stored, and nothing is refreshed here, so the caller must notify
        // the adapter afterwards.
        this.users = userList;
    }


    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // Inflated without a parent, so the RecyclerView's layout params are not applied
                // to the root. That is the inflate warning being suppressed.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_select_user_list, null);
                return new SelectUserViewHolder(view);
        }
        return null;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SelectUserViewHolder) {
            SelectUserViewHolder userViewHolder = (SelectUserViewHolder) holder;
            final RoomUserInfo info = users.get(position);
            userViewHolder.nameText.setText(info.nickname);
            AppUtils.loadImage(context, userViewHolder.faceImage, info.headImgMid);
            // isAdministrators equal to 0 wins and shows the super badge. Otherwise master equal
            // to 0 shows the master badge, and any other values hide it. Example: isAdministrators
            // 1 and master 0 gives the master badge, and both 0 gives only the super badge.
            if (info.isAdministrators == 0) {
                userViewHolder.powerImage.setVisibility(View.VISIBLE);
                userViewHolder.powerImage.setImageResource(R.drawable.ktv_supper);
            } else if (info.master == 0) {
                userViewHolder.powerImage.setVisibility(View.VISIBLE);
                userViewHolder.powerImage.setImageResource(R.drawable.ktv_master);
            } else{
                userViewHolder.powerImage.setVisibility(View.GONE);
            }
            // A new listener is made on every bind and captures the position of that bind, which
            // is why the RecyclerView position warning is suppressed.
            userViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(info, position);
                    }
                }
            });
        }
    }

    static class SelectUserViewHolder extends RecyclerView.ViewHolder {
        ImageView powerImage;
        SimpleDraweeView faceImage;
        TextView nameText;
        RelativeLayout itemLayout;

        SelectUserViewHolder(View itemView) {
            super(itemView);
            powerImage = (ImageView) itemView.findViewById(R.id.userPowerImage);
            faceImage = (SimpleDraweeView) itemView.findViewById(R.id.userFaceImage);
            nameText = (TextView) itemView.findViewById(R.id.txtUserName);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.item_layout);
        }
    }


    @Override
    public int getItemCount() {
        return users.size();
    }

    public interface TransViewListener {}

    public void setOnTransViewListener(TransViewListener transViewListener) {
        this.transViewListener = transViewListener;
    }

    public void setOnClickListener(View.OnClickListener viewListener) {
    }

    public void setOnItemClickLitener(SelectUserItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface SelectUserItemClickListener {
        void onItemClick(RoomUserInfo userInfo, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // The single type 1 matches the only case onCreateViewHolder builds.
        return 1;
    }

}
