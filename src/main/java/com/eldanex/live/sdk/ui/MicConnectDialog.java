/*
 * Keeps one ViewStatus and redraws the dialog for it: NORMAL shows the connect icon, every other
 * status the cancel icon. Each redraw empties the title and hides the spinner. Clicks only toggle
 * between NORMAL and REQUESTING, so CONNECTING is reached only through setViewStatus, and a click
 * from CONNECTING goes back to NORMAL. Callers that want title text or the spinner must set them
 * after each setViewStatus.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The viewer's mic-link dialog: the anchor's head, a title line, a waiting spinner and one button.
 * The button asks for the link in NORMAL and hangs up otherwise, and only the button reports to
 * the listener; setViewStatus from the room only redraws (and clears the title line).
 */
public class MicConnectDialog extends BaseContentDialog {

    public enum ViewStatus {
        NORMAL, REQUESTING, CONNECTING
    }

    public interface MicConnectListener {
        void onViewStatusChanged(ViewStatus status);
    }

    private ViewStatus status;
    private MicConnectListener listener;
    private SimpleDraweeView headView;
    private TextView titleView;
    private View waitingView;
    private ImageView actionView;

    public MicConnectDialog(Context context) {
        super(context);
        // The views are looked up right after super, so BaseContentDialog's constructor has to
        // have set the content from getLayoutId already.
        headView = (SimpleDraweeView) findViewById(R.id.sdv_mic_anchor_head);
        titleView = (TextView) findViewById(R.id.tv_mic_title);
        waitingView = findViewById(R.id.pb_mic_waiting);
        actionView = (ImageView) findViewById(R.id.iv_mic_action);
        actionView.setOnClickListener(this);
        // Starts in NORMAL without calling the listener, which cannot have been set yet.
        setViewStatus(ViewStatus.NORMAL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.li_dialog_mic_connect;
    }

    public void setAnchorHeadImageUrl(RoomParams roomParams) {
        headView.setImageURI(roomParams.anchorHead);
    }

    public void setMicConnectListener(MicConnectListener listener) {
        this.listener = listener;
    }

    public void setTvTitleText(String text) {
        titleView.setText(text);
    }

    public void showWaiting() {
        waitingView.setVisibility(View.VISIBLE);
    }

    public void setViewStatus(ViewStatus status) {
        this.status = status;
        titleView.setText("");
        waitingView.setVisibility(View.GONE);
        actionView.setImageResource(status == ViewStatus.NORMAL ? R.drawable.mic_connect_icon
                : R.drawable.connect_mic_cancel_img);
    }

    @Override
    public void onClick(View v) {
        // NORMAL goes to REQUESTING; REQUESTING or CONNECTING goes to NORMAL.
        ViewStatus next = status == ViewStatus.NORMAL ? ViewStatus.REQUESTING : ViewStatus.NORMAL;
        setViewStatus(next);
        // The listener must be set before the first click; it hears the new status after the
        // dialog has already redrawn.
        listener.onViewStatusChanged(next);
    }
}
