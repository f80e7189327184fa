/*
 * Tracks whether the owning activity sits between onResume and onPause; pausing also cancels any
 * visible toast, while the start and stop hooks do nothing.
 */
package com.eldanex.guagua.ui;

import android.app.Activity;

import com.eldanex.live.lib.widget.toast.ToastUtils;

public class ActivityStateHelper {

    private static Activity activity;
    private boolean resumed = false;

    public ActivityStateHelper(Activity activity) {
        ActivityStateHelper.activity = activity;
    }

    void markResumed() {
        resumed = true;
    }

    void markPaused() {
        resumed = false;
        ToastUtils.cancelToast();

    }

    void onStop() {
    }

    void onStart() {
    }


    boolean isResumed() {
        return resumed;
    }



}
