/*
 * Frame layout that carries a public mic seat index.
 */
package com.eldanex.guagua.widget;

import android.widget.FrameLayout;

public class MicSeatView extends FrameLayout {
    public int micIndex;
    public int getMicIndex() {
        return micIndex;
    }

    protected MicSeatView() {
        super(null);
    }
}
