/*
 * Wraps an RSoftInputLayout for an activity. It opens the layout's input panel at a fixed height
 * and hides the keyboard and panel together.
 */
package com.eldanex.live.sdk.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import com.eldanex.live.sdk.view.RSoftInputLayout;

public class SoftInputHelper {

    Activity activity;
    RSoftInputLayout inputLayout;

    public SoftInputHelper(RSoftInputLayout inputLayout, Activity activity) {
        this.inputLayout = inputLayout;
        this.activity = activity;
    }

    /**
     * @return 当前的键盘是否是显示的
     */
    public boolean isKeyboardShowing() {
        return inputLayout.isSoftKeyboardShowing();
    }

    public void expandInput() {
        inputLayout.showInputPanel(dpToPx(260));
    }

    public void resetInput() {
        inputLayout.hideSoftInput();
        inputLayout.hidePanel();
    }

    /**
     * Converts density-independent pixels to pixels and truncates the result, e.g. 260 at density
     * 2.75 gives 715.
     */
    private int dpToPx(int px) {
        Resources r = activity.getResources();
        float px1 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                px,
                r.getDisplayMetrics()
        );

        return (int) px1;
    }

}
