// Stand-in for Android-PullToRefresh, Kevin's fork (not served): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Header or footer of a PullToRefreshBase. The pull view calls a(float) while pulled (scale 1 is
 * a full content size), a() while a release would not refresh yet, b() when a release would,
 * c() while refreshing and d() when reset.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** Distance to pull before a release starts a refresh. */
    public abstract int getContentSize();

    public abstract void a(float scaleOfLayout);

    public abstract void a();

    public abstract void b();

    public abstract void c();

    public abstract void d();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
