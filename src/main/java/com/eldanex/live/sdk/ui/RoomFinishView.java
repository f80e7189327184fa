/*
 * Shows the end-of-live page for one anchor. The constructor inflates the layout and wires only
 * the follow and close buttons to this view's own onClick. A caller fills the page through show().
 * After that, a follow tap sends the follow request for the stored anchor, and any other tap
 * closes the host activity.
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.api.GiftApi;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The page laid over the video room when the live has ended: the anchor's head and name, a
 * follow button while the viewer does not follow the anchor, and a close button that leaves.
 */
public class RoomFinishView extends FrameLayout implements View.OnClickListener {

    private SimpleDraweeView headView;
    private TextView nameView;
    private View followView;
    private long anchorId;

    public RoomFinishView(Context context) {
        super(context);
        inflate(context, R.layout.li_view_room_finish, this);
        headView = (SimpleDraweeView) findViewById(R.id.sdv_finish_head);
        nameView = (TextView) findViewById(R.id.tv_finish_name);
        followView = findViewById(R.id.iv_finish_follow);
        followView.setOnClickListener(this);
        findViewById(R.id.iv_finish_close).setOnClickListener(this);
    }

    /**
     * Keeps the anchor id for a later follow tap, so show() must run before the follow button can
     * be used. The follow button is shown only while the viewer does not already follow.
     */
    public void show(RoomParams roomParams, boolean followed) {
        anchorId = roomParams.anchorId;
        headView.setImageURI(roomParams.anchorHead);
        nameView.setText(roomParams.anchorName);
        followView.setVisibility(followed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == followView) {
            // The button is hidden right after the request is sent; nothing here waits for the
            // call to succeed.
            new GiftApi().followAnchor(anchorId);
            followView.setVisibility(View.GONE);
        } else {
            ((Activity) getContext()).finish();
        }
    }
}
