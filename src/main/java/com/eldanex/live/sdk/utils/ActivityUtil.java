/*
 * Keyboard observer for an activity. It adds a global-layout listener to the window's decor view
 * and, on every layout pass, compares the window height with the visible frame. The listener is
 * told only when the shown or hidden state flips. The observer is never removed here.
 */
package com.eldanex.live.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Activity helpers: watches the soft keyboard of an activity's window.
 */
public class ActivityUtil {

    public interface KeyboardListener {
        public void onKeyboardShown(int visibleHeightFromBottom);

        public void onKeyboardHidden(int visibleHeightFromBottom);
    }

    /**
     * Reports each change of keyboard state with the height the keyboard covers from the bottom
     * of the window. A covered height above a quarter of the window counts as shown.
     */
    public static void observeKeyboard(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Each observer tracks its own state and starts as hidden, so a keyboard already open
            // at the first layout is reported as shown.
            private boolean shown = false;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getRootView().getHeight();
                // Example: on a 1920 px root with a visible frame ending at 1120, the covered
                // height is 800. That is above 480 (a quarter), so the keyboard counts as shown.
                int visibleHeightFromBottom = height - frame.bottom;
                boolean nowShown = visibleHeightFromBottom > height / 4;
                // Height changes that keep the same state, such as resizing the keyboard, are not
                // reported.
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) {
                        listener.onKeyboardShown(visibleHeightFromBottom);
                    } else {
                        listener.onKeyboardHidden(visibleHeightFromBottom);
                    }
                }
            }
        });
    }
}
