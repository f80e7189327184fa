/*
 * Builds the anchor bar from a layout and the values given once at construction, and has setters
 * the room calls to refresh heat, hot rank and room id as plain numbers. A click on the follow
 * icon sends a follow request and hides the icon at once, without waiting for the reply. Any other
 * click, which can only come from the head, shows the card dialog. The card is filled from a
 * RoomUserInfo built here.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.RoomLogicManager;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The anchor's bar at the top of the video room: head, name, heat, the room's place in the hall's
 * hot list and the server room id, with a follow button while the viewer does not follow the
 * anchor. The head opens the anchor's card ({@link #dialog}, which the room dismisses at the end).
 */
public class AnchorInfoView extends LinearLayout implements View.OnClickListener {

    public final UserCardDialog dialog;
    /**
     * Kept for the follow request; the card gets the same id separately through setUserId.
     */
    private final long anchorId;
    private TextView heatView;
    private TextView hotIndexView;
    private TextView roomIdView;
    private View followView;

    public AnchorInfoView(Context context, long anchorId, String anchorName, String anchorHead,
            boolean isFollowed, RoomLogicManager roomLogicManager, MessagePanel messagePanel) {
        super(context);
        this.anchorId = anchorId;
        inflate(context, R.layout.li_view_anchor_info, this);
        SimpleDraweeView headView = (SimpleDraweeView) findViewById(R.id.sdv_anchor_info_head);
        headView.setImageURI(anchorHead);
        headView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_anchor_info_name)).setText(anchorName);
        heatView = (TextView) findViewById(R.id.tv_anchor_info_heat);
        hotIndexView = (TextView) findViewById(R.id.tv_anchor_info_hot_index);
        roomIdView = (TextView) findViewById(R.id.tv_anchor_info_room_id);
        followView = findViewById(R.id.iv_anchor_info_follow);
        // Hidden from the start when already followed; once hidden, this class never shows it
        // again.
        followView.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
        followView.setOnClickListener(this);
        // Only nickname and headImgSmall are set; the other fields keep their defaults.
        RoomUserInfo anchor = new RoomUserInfo();
        anchor.nickname = anchorName;
        anchor.headImgSmall = anchorHead;
        dialog = new UserCardDialog(context);
        dialog.setRoomUserInfo(anchor);
        dialog.setUserId(anchorId);
    }

    public void updateTotalBean(long totalBean) {
        heatView.setText(String.valueOf(totalBean));
    }

    public void sethallHotIndex(int hotIndex) {
        hotIndexView.setText(String.valueOf(hotIndex));
    }

    public void setServerRoomId(long roomId) {
        roomIdView.setText(String.valueOf(roomId));
    }

    @Override
    public void onClick(View v) {
        if (v == followView) {
            // The icon is hidden right after the request is sent, whatever the reply turns out to
            // be.
            new GiftApi().followAnchor(anchorId);
            followView.setVisibility(View.GONE);
        } else {
            // Only the head and the follow icon have this as their listener, so any view reaching
            // here is the head.
            dialog.show();
        }
    }
}
