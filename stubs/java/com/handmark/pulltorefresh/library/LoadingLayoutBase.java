// Stand-in for Android-PullToRefresh, Kevin's fork (not served): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Header or footer of a PullToRefreshBase. The pull view calls onPull(float) while pulled (scale 1
 * is a full content size), pullToRefresh() while a release would not refresh yet,
 * releaseToRefresh() when a release would, refreshing() while refreshing and reset() when reset.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** Distance to pull before a release starts a refresh. */
    public abstract int getContentSize();

    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
