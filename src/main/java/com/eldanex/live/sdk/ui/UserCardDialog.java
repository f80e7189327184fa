/*
 * A simple user-card dialog built on BaseContentDialog with its own layout. Callers fill it with
 * setRoomUserInfo and setUserId, then show it. Any click that reaches onClick dismisses it.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The plain card of a room user (the viewer's own card in the video room, the anchor's from the
 * anchor bar): head, nickname, id and signature, closed by its close button.
 */
public class UserCardDialog extends BaseContentDialog {

    public UserCardDialog(Context context) {
        super(context);
        findViewById(R.id.ktv_room_user_info_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.li_dialog_user_card;
    }

    /** A null info (the event may carry only the id) leaves head, name and signature empty. */
    public void setRoomUserInfo(RoomUserInfo userInfo) {
        // On null, earlier values stay in the views untouched. setUserId is separate so the id can
        // be shown even without the info.
        if (userInfo == null) {
            return;
        }
        ((SimpleDraweeView) findViewById(R.id.li_user_head)).setImageURI(userInfo.headImgSmall);
        ((TextView) findViewById(R.id.name_tv)).setText(userInfo.nickname);
        ((TextView) findViewById(R.id.singn_tv)).setText(userInfo.description);
    }

    public void setUserId(long userId) {
        ((TextView) findViewById(R.id.id_tv)).setText(String.valueOf(userId));
    }

    @Override
    public void onClick(View v) {
        // The only view wired here is the close button, so every click handled by this dialog
        // simply closes it.
        dismiss();
    }
}
