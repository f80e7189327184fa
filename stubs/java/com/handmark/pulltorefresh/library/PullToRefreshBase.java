// Stand-in for Android-PullToRefresh, Kevin's fork (not served): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Hosts a refreshable view between a header and a footer that sit just outside the visible area.
 * Pulling down at the top of the content (or up at its end) scrolls the header (footer) in; a
 * release past its content size starts a refresh and calls the listener, and onRefreshComplete
 * scrolls it out again. Nothing pulls until a listener is set. Without a loading layout an end
 * still pulls, with a bare 64dp threshold.
 * Views added to this one go into the refreshable view. Unless set, the mode is BOTH.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;
    private static final int BARE_THRESHOLD_DP = 64;

    private final T refreshableView;
    private final int touchSlop;
    private LoadingLayoutBase header, footer;
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> onRefreshListener2;

    private float initialY;
    private boolean dragging, pullingStart, refreshing;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        this.mode = mode;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /** A single listener gets a pull from either end as one refresh. */
    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        onRefreshListener2 = new OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onRefresh(refreshView);
            }
        };
    }

    public void setHeaderLayout(LoadingLayoutBase layout) {
        if (header != null) {
            removeView(header);
        }
        header = layout;
        super.addView(layout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterLayout(LoadingLayoutBase layout) {
        if (footer != null) {
            removeView(footer);
        }
        footer = layout;
        super.addView(layout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts a refresh as a pull from the start would, calling the listener. */
    public void setRefreshing() {
        // The library also scrolls the header in and shows its refreshing state; here only the
        // flag is set, so nothing shows until onRefreshComplete.
        refreshing = true;
        if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    public void onRefreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        scrollBack();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Header and footer keep their own height but take none of the visible area: a negative
        // margin of that height puts them just above (below) it.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            measureChild(header, widthMeasureSpec, unspecified);
            ((LayoutParams) header.getLayoutParams()).topMargin = -header.getMeasuredHeight();
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, unspecified);
            ((LayoutParams) footer.getLayoutParams()).bottomMargin = -footer.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
            default:
                break;
        }
        return dragging;
    }

    /** A move past the touch slop starts a pull when the content cannot scroll further that way. */
    private void checkDragStart(MotionEvent event) {
        float dy = event.getY() - initialY;
        // Only the vertical move is weighed here; by default the library also requires it to
        // exceed the horizontal move before a pull starts.
        if (Math.abs(dy) > touchSlop && onRefreshListener2 != null) {
            if (dy > 0 && mode.canPullStart() && !refreshableView.canScrollVertically(-1)) {
                dragging = true;
                pullingStart = true;
            } else if (dy < 0 && mode.canPullEnd() && !refreshableView.canScrollVertically(1)) {
                dragging = true;
                pullingStart = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(event);
                }
                if (dragging) {
                    pullTo(Math.round((initialY - event.getY()) / FRICTION));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return false;
        }
    }

    /** Pull distance at which a release refreshes. */
    private int threshold(LoadingLayoutBase layout) {
        return layout != null ? layout.getContentSize()
                : Math.round(BARE_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    private void pullTo(int offset) {
        LoadingLayoutBase layout = pullingStart ? header : footer;
        int distance = pullingStart ? Math.max(0, -offset) : Math.max(0, offset);
        scrollTo(0, pullingStart ? -distance : distance);
        if (layout == null) {
            return;
        }
        int size = threshold(layout);
        if (size > 0) {
            layout.onPull(distance / (float) size);
        }
        if (size > 0 && distance >= size) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    private void release() {
        LoadingLayoutBase layout = pullingStart ? header : footer;
        int size = threshold(layout);
        if (size > 0 && Math.abs(getScrollY()) >= size) {
            refreshing = true;
            if (layout != null) {
                layout.refreshing();
            }
            smoothScrollTo(pullingStart ? -size : size);
            if (onRefreshListener2 != null) {
                if (pullingStart) {
                    onRefreshListener2.onPullDownToRefresh(this);
                } else {
                    onRefreshListener2.onPullUpToRefresh(this);
                }
            }
        } else {
            scrollBack();
        }
    }

    private void scrollBack() {
        smoothScrollTo(0);
        if (header != null) {
            header.reset();
        }
        if (footer != null) {
            footer.reset();
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }
}
