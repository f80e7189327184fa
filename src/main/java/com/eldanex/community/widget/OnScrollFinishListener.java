/*
 * Both calls carry the collapsed state, so a screen can react both before and after the move.
 */
package com.eldanex.community.widget;

/**
 * Told by ScrollableLinearLayout when its scroll starts and finishes (collapsed or not).
 */
public interface OnScrollFinishListener {

    void onScrollStarted(boolean collapsed);

    void onScrollFinished(boolean collapsed);
}
