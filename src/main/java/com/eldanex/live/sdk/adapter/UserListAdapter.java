/*
 * Renders the room's user list with one row layout, at most one row expanded at a time. Each row
 * shows uid, nickname, avatar, a role icon and a muted label. selectedUid records the expanded
 * user; binding that row inflates an operation panel through addOperationButtons, and every other
 * row's panel is cleared. A row tap only toggles selectedUid and calls itemClickListener; it does
 * not refresh the list. setUserList must run before the list is laid out, because getItemCount
 * reads userList directly.
 */
package com.eldanex.live.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.manager.RoomUserManager;

import java.util.ArrayList;

/**
 * 房间用户列表adapter
 */
public class UserListAdapter extends RecyclerView.Adapter {
    /**
     * Used for loading avatars and inflating the operation panel.
     */
    private Context context;
    /**
     * Stored by reference, not copied. setUserList does not notify, so the caller triggers the
     * refresh.
     */
    private ArrayList<RoomUserInfo> userList;

    public UserListAdapter(Context context) {
        this.context = context;
    }

    public void setUserList(ArrayList<RoomUserInfo> userList) {
        this.userList = userList;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView idText, nameText, disableMicText;
        ImageView powerImage;
        SimpleDraweeView faceImage;
        RelativeLayout buttonsLayout;
        ImageView moreTipImage;
        RelativeLayout itemLayout;
        TextView micOrderText;
        RotateAnimation rotateAnimation;

        UserViewHolder(View itemView) {
            super(itemView);
            powerImage = (ImageView) itemView.findViewById(R.id.userPowerImage);
            disableMicText = (TextView) itemView.findViewById(R.id.dis_mic_tv);
            faceImage = (SimpleDraweeView) itemView.findViewById(R.id.userFaceImage);
            moreTipImage = (ImageView) itemView.findViewById(R.id.room_user_more_tip);
            nameText = (TextView) itemView.findViewById(R.id.txtUserName);
            idText = (TextView) itemView.findViewById(R.id.txtId);
            itemLayout = itemView.findViewById(R.id.item_layout);
            buttonsLayout = itemView.findViewById(R.id.buttons_layout);
            micOrderText = itemView.findViewById(R.id.mic_order_tv);

            rotateAnimation = new RotateAnimation(0, 3600000,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            //  动画执行时间
            rotateAnimation.setDuration(20000000);
            //  匀速
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnimation.setInterpolator(lir);
            //  重复次数  -1为一直重复
            rotateAnimation.setRepeatCount(-1);
            //  每次从头开始
            rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        }
    }

    /**
     * Uid of the expanded row; -1 means none. Compared against each row's uid on bind.
     */
    private long selectedUid = -1;

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // getItemViewType always returns 1, so only this branch is reached through it.
            case 1:
                // With a null parent the inflater ignores the root's layout_ attributes, and the
                // view gets default layout params.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ktv_item_user_list, null);
                return new UserViewHolder(view);
            case 2:
                return null;
            case 5:
               return null;
            case 6:
                return null;
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userHolder = (UserViewHolder) holder;
            // Rows map one to one onto userList; this adapter has no header offset.
            final RoomUserInfo info = userList.get(position);
            userHolder.idText.setText(String.valueOf(info.uid));
            userHolder.nameText.setText(info.nickname);
            AppUtils.loadImage(context, userHolder.faceImage, info.headImgMid);
            // Checked in order: isAdministrators 0 shows the super icon, else master 0 shows the
            // master icon, else the icon is hidden. For example, isAdministrators 1 with master 0
            // shows the master icon.
            if (info.isAdministrators == 0) {
                userHolder.powerImage.setVisibility(View.VISIBLE);
                userHolder.powerImage.setImageResource(R.drawable.ktv_supper);
            } else {
                if (info.master == 0) {
                    userHolder.powerImage.setVisibility(View.VISIBLE);
                    userHolder.powerImage.setImageResource(R.drawable.ktv_master);
                } else {
                    userHolder.powerImage.setVisibility(View.GONE);
                }
            }


            // Hidden on every bind, so a recycled view never shows an old mic order.
            userHolder.micOrderText.setVisibility(View.GONE);

            // Both inner branches end with exactly one fresh panel. Clearing first stops a rebound
            // or recycled holder from stacking duplicate panels.
            if (info.uid == selectedUid) {
                userHolder.moreTipImage.setImageResource(R.drawable.user_item_arrow2);
                if (userHolder.buttonsLayout.getChildCount() == 0) {
                    addOperationButtons(userHolder.buttonsLayout, info);
                } else {
                    userHolder.buttonsLayout.removeAllViews();
                    addOperationButtons(userHolder.buttonsLayout, info);
                }
            } else {
                // Unselected rows drop any panel and show the collapsed arrow, including views
                // recycled from the expanded row.
                userHolder.buttonsLayout.removeAllViews();
                userHolder.moreTipImage.setImageResource(R.drawable.user_item_arrow);
            }

            userHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the expanded row collapses it by storing -1. Tapping another row
                    // replaces the selection, so at most one uid is ever selected.
                    if (selectedUid == info.uid) {
                        selectedUid = -1;
                    } else {
                        selectedUid = info.uid;
                    }

                    // Nothing here rebinds, so the new selection only appears once the list is
                    // refreshed.
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(info, position);
                    }
                }
            });

            // A mute of type 1 from the master or a super admin shows the muted label. Every other
            // combination hides it.
            if (info.masterUnvoiceType == 1 || info.superAdminUnvoiceType == 1) {
                userHolder.disableMicText.setVisibility(View.VISIBLE);
            } else if (info.userUnvoiceType == 1 && (info.masterUnvoiceType == 2) && (info.superAdminUnvoiceType == 2)) {
                userHolder.disableMicText.setVisibility(View.GONE);
            } else {
                userHolder.disableMicText.setVisibility(View.GONE);
                if (info.isSpeaking) {
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public OnTransViewListener transViewListener;

    public void setOnTransViewListener(OnTransViewListener listener) {
        transViewListener = listener;
    }

    private OnItemClickListener itemClickListener;

    public interface OnTransViewListener {
    }

    public interface OnItemClickListener {
        void onItemClick(RoomUserInfo roomUserInfo, int position);
    }


    public void setOnItemClickLitener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * A single listener receives the clicks of all five panel buttons and must tell them apart by
     * the clicked view. It has to be set before a panel is built.
     */
    private View.OnClickListener clickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Adds one panel to the row's layout, sized to full width and wrapped height, and wires its
     * buttons.
     */
    public void addOperationButtons(RelativeLayout layout, RoomUserInfo info) {
        View view = View.inflate(context, R.layout.ktv_user_list_click_layout, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        layout.addView(view);
        TextView disableSpeakText = view.findViewById(R.id.room_layout_disable_speak);
        TextView throwOutText = view.findViewById(R.id.room_layout_throw_out);
        TextView userInfoText = view.findViewById(R.id.user_info);
        TextView sendGiftText = view.findViewById(R.id.room_layout_send_gift);
        TextView sendMsgText = view.findViewById(R.id.room_layout_send_msg);

        // The mute and kick buttons show only when RoomUserManager reports the current user as
        // master or admin.
        if (!RoomUserManager.getInstance().isSelfMaster() && !RoomUserManager.getInstance().isSelfAdmin()) {
            disableSpeakText.setVisibility(View.GONE);
            throwOutText.setVisibility(View.GONE);

        } else {
            disableSpeakText.setVisibility(View.VISIBLE);
            throwOutText.setVisibility(View.VISIBLE);

        }

        // Uses the same mute test as the row label, so the button offers to unmute exactly when
        // the label is visible.
        if (info.masterUnvoiceType == 1 || info.superAdminUnvoiceType == 1) {
            disableSpeakText.setText("解禁");
        } else {
            disableSpeakText.setText("禁麦");
        }
        // Handlers are attached only when a listener exists at inflation time; a listener set
        // later affects only panels built after it.
        if (clickListener != null) {
            disableSpeakText.setOnClickListener(clickListener);
            throwOutText.setOnClickListener(clickListener);
            userInfoText.setOnClickListener(clickListener);
            sendGiftText.setOnClickListener(clickListener);
            sendMsgText.setOnClickListener(clickListener);
        }

    }
}
