/*
 * Infers soft keyboard visibility from height changes of this layout and tells a listener after a
 * 200 ms delay. onSizeChanged counts a shrink of at least 100 px as the keyboard appearing and
 * anything else, a smaller shrink or any growth, as it hiding; each case posts a Runnable that
 * calls the matching listener method.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import com.eldanex.live.lib.util.Logger;

public class SoftInputRl extends RelativeLayout {

    OnSoftInputChangedListener listener;

    public SoftInputRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.info("sizeChange", (oldh - h) + " ");
        // Example: old height 1800 and new 1100 give 700, so shown; returning to 1800 gives -700,
        // so hidden. The first layout, where oldh is 0, also counts as hidden.
        if (oldh - h < 100) {
            if (listener != null) {
                // The Handler binds to the calling thread's looper, which for layout callbacks is
                // the UI thread, so the listener runs there.
                new Handler().postDelayed(new KeyboardHiddenRunnable(this), 200);
            }

        } else {
            if (listener != null) {
                new Handler().postDelayed(new KeyboardShownRunnable(this), 200);
            }
        }
    }

    public void setListener(OnSoftInputChangedListener listener) {
        this.listener = listener;
    }

    static final class KeyboardHiddenRunnable implements Runnable {
        private final SoftInputRl layout;

        KeyboardHiddenRunnable(SoftInputRl layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            // The listener is read when the delayed task runs, so it must still be set 200 ms
            // after the size change.
            layout.listener.onSoftInputHidden();
        }
    }

    static final class KeyboardShownRunnable implements Runnable {
        private final SoftInputRl layout;

        KeyboardShownRunnable(SoftInputRl layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            layout.listener.onSoftInputShown();
        }
    }
}
