/*
 * Wraps the app-wide share dialog so the video room can receive share choices through its own
 * callback interface. setOnShareDialogClickListener turns the parent's click listener into
 * ShareDialogCallback calls. release() tears the dialog down through the parent's destroy().
 */
package com.eldanex.live.sdk.ui;

import android.app.Activity;

/** The video room's share dialog: the share targets of the app's share dialog, told to a ShareDialogCallback. */
public class ShareDialog extends com.eldanex.community.widget.ShareDialog {

    public interface ShareDialogCallback {
        void onWechatSelected();

        void onWechatFriendsSelected();

        void onWeiboSelected();

        void onQqSelected();

        void onQzoneSelected();

        void onRewardReceived(int reward);

        void onRewardClaimed(int reward);
    }

    public ShareDialog(Activity activity) {
        super(activity);
    }

    /**
     * Each of the parent's five target clicks goes to the matching callback method. The two reward
     * callbacks are not reached from this adapter.
     */
    public void setOnShareDialogClickListener(final ShareDialogCallback callback) {
        setOnShareDialogClickListener(new ShareDialogListener() {
            public void onWechatClick() { callback.onWechatSelected(); }

            public void onWechatMomentsClick() { callback.onWechatFriendsSelected(); }

            public void onWeiboClick() { callback.onWeiboSelected(); }

            public void onQQClick() { callback.onQqSelected(); }

            public void onQzoneClick() { callback.onQzoneSelected(); }
        });
    }

    public void release() {
        destroy();
    }
}
