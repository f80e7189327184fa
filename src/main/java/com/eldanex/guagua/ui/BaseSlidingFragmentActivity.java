/*
 * Abstract base activity that adds itself to ActivityStack in onCreate and removes itself in
 * onDestroy. It mirrors its resume and pause state into an ActivityStateHelper, which cancels
 * toasts on pause.
 */
package com.eldanex.guagua.ui;

import android.os.Bundle;

import com.eldanex.live.lib.widget.app.ActivityStack;

public abstract class BaseSlidingFragmentActivity extends com.eldanex.live.lib.widget.app.BaseFragmentActivity {
    private ActivityStateHelper lifecycleHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.addActivity(this);
        // Created in onCreate, so the start, resume, pause and stop callbacks all depend on it
        // existing.
        lifecycleHelper = new ActivityStateHelper(this);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate.
        ActivityStack.removeActivity(this);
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
    protected void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.markPaused();
    }
}
