/*
 * Base activity that mirrors its resume and pause state into an ActivityStateHelper so that
 * showToast only shows text while the activity is resumed. It also exposes a handler that turns
 * share result messages into toasts. The helper and the ShareManager are both built in onCreate,
 * so every later lifecycle override relies on onCreate having run first.
 */
package com.eldanex.guagua.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldanex.community.R;
import com.eldanex.community.share.ShareManager;
import com.eldanex.live.lib.widget.toast.ToastUtils;

public class BaseFragmentActivity extends com.eldanex.live.lib.widget.app.BaseFragmentActivity {
    private ActivityStateHelper lifecycleHelper;
    private ShareManager activityController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new ActivityStateHelper(this);
        activityController = new ShareManager(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.markResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.markPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns the resumed flag rather than a started flag, so this is true only between onResume
     * and onPause.
     */
    @Override
    protected boolean isStarted() {
        return lifecycleHelper.isResumed();
    }

    /**
     * When the activity is not resumed, for example after onPause, the text is dropped without any
     * notice.
     */
    protected void showToast(String text) {
        if (this.isStarted()) {
            ToastUtils.showQuickToast(this, text);
        }
    }

    /**
     * Built with the looper of the thread that constructs the activity, so its toasts run on that
     * thread; unlike showToast it ignores the resumed flag.
     */
    public Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4001: {
                    if (msg.obj == null) {
                        ToastUtils.showQuickToastById(BaseFragmentActivity.this, R.string.li_share_fail);
                    } else {
                        // Picks the text from the simple class name of the object in msg.obj: a
                        // name containing one of the three Wechat exception names or the QQ one
                        // gets the matching client-unavailable text, and any other name falls back
                        // to the generic failure text.
                        String erroMsg = msg.obj.getClass().getSimpleName();
                        if (erroMsg.contains("WechatClientNotExistException")
                                || erroMsg.contains("WechatTimelineNotSupportedException")
                                || erroMsg.contains("WechatFavoriteNotSupportedException")) {
                            ToastUtils.showQuickToastById(BaseFragmentActivity.this,
                                    R.string.li_ssdk_wechat_client_inavailable);
                        } else if (erroMsg.contains("QQClientNotExistException")) {
                            ToastUtils.showQuickToastById(BaseFragmentActivity.this,
                                    R.string.li_ssdk_qq_client_inavailable);
                        } else {
                            ToastUtils.showQuickToastById(BaseFragmentActivity.this, R.string.li_share_fail);
                        }
                    }
                }
                break;
                // These codes carry no payload and show the fixed failure text (4003) or the
                // success text (4000).
                case 4003: {
                    ToastUtils.showQuickToastById(BaseFragmentActivity.this, R.string.li_share_fail);
                }
                break;
                case 4000: {
                    ToastUtils.showQuickToastById(BaseFragmentActivity.this, R.string.li_share_sucess);
                }
                break;
            }
        }
    };

}
