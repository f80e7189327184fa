/*
 * Inflates a five-target share sheet in the li_common_dialog style and sends each target's tap to
 * its own listener method. Every tap closes the dialog, and destroy() only dismisses it.
 */
package com.eldanex.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.eldanex.community.R;

/** Share targets of a page: a tap closes the dialog and tells the listener which target. */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public interface ShareDialogListener {
        void onWechatClick();

        void onWechatMomentsClick();

        void onWeiboClick();

        void onQQClick();

        void onQzoneClick();
    }

    private ShareDialogListener listener;

    public ShareDialog(Context context) {
        super(context, R.style.li_common_dialog);
        setContentView(R.layout.li_dialog_share);
        for (int id : new int[] {R.id.tv_share_wx, R.id.tv_share_friend, R.id.tv_share_wb, R.id.tv_share_qq, R.id.tv_share_qzone}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnShareDialogClickListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The dialog is dismissed before the listener check, so a tap with no listener set still
        // closes it.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.tv_share_wx: listener.onWechatClick(); break;
            case R.id.tv_share_friend: listener.onWechatMomentsClick(); break;
            case R.id.tv_share_wb: listener.onWeiboClick(); break;
            case R.id.tv_share_qq: listener.onQQClick(); break;
            // Only the five ids above get this click listener, so the default case is always the
            // Qzone cell.
            default: listener.onQzoneClick(); break;
        }
    }
}
