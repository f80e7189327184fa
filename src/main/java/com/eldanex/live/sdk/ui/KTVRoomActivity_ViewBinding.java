/*
 * Connects a KTVRoomActivity's view fields to views in a given layout and later clears them. The
 * constructor looks up each view by id under source, checks its type and assigns it to the
 * matching field. unbind sets those same fields back to null and may run only once per binding.
 */
package com.eldanex.live.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.ui.gift.GiftShowContainer;
import com.eldanex.live.sdk.view.KTVRoomUsersView;
import com.eldanex.live.sdk.view.KtvBottomBar;
import com.eldanex.live.sdk.view.KtvMessagePanel;
import com.eldanex.live.sdk.view.TopBar;

public class KTVRoomActivity_ViewBinding implements Unbinder{
    /**
     * Target of the binding; null after unbind, which is how a second unbind is detected.
     */
    private KTVRoomActivity activity;

    public KTVRoomActivity_ViewBinding(KTVRoomActivity target, View source) {
        this.activity = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in its message, so a layout missing any of these views fails here rather than
        // later.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ImageView.class);
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", VideoLayout.class);
        target.mRoomBottomBar = Utils.findRequiredViewAsType(source, R.id.roombottombar, "field 'mRoomBottomBar'", KtvBottomBar.class);
        target.mPublicMessagePanel = Utils.findRequiredViewAsType(source, R.id.public_panel, "field 'mPublicMessagePanel'", KtvMessagePanel.class);
        target.mGiftShowContainer = Utils.findRequiredViewAsType(source, R.id.gift_show_container, "field 'mGiftShowContainer'", GiftShowContainer.class);
        target.ktvRoomUsersView = Utils.findRequiredViewAsType(source, R.id.ktv_room_users_view, "field 'ktvRoomUsersView'", KTVRoomUsersView.class);
        target.top_bar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'top_bar'", TopBar.class);
        target.mPbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'mPbVideo'", ProgressBar.class);
        target.mTvVideoPlayedDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_played_duration, "field 'mTvVideoPlayedDuration'", TextView.class);
        target.mTvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'mTvVideoDuration'", TextView.class);
        target.mic_note_iv = Utils.findRequiredViewAsType(source, R.id.mic_note_iv, "field 'mic_note_iv'", ImageView.class);
    }

    @Override
    public void unbind() {
        KTVRoomActivity target = activity;
        // A second call fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Clears the same eleven fields the constructor set, dropping the activity's references to
        // those views.
        target.root_view = null;
        target.mVideoLayout = null;
        target.mRoomBottomBar = null;
        target.mPublicMessagePanel = null;
        target.mGiftShowContainer = null;
        target.ktvRoomUsersView = null;
        target.top_bar = null;
        target.mPbVideo = null;
        target.mTvVideoPlayedDuration = null;
        target.mTvVideoDuration = null;
        target.mic_note_iv = null;
    }
}
