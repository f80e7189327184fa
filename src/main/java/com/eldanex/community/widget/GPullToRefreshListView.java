/*
 * Keeps the mode the caller asked for apart from the mode applied to the base class. This lets
 * setNoMoreData drop pulling from the end and later restore the requested mode unchanged.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh around a ListView. With no more data the end no longer pulls (the start still does if its mode
 * allows it).
 */
public class GPullToRefreshListView extends PullToRefreshBase<ListView> {

    private Mode mode = Mode.BOTH;
    private boolean noMoreData;

    public GPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The library's list keeps its header loading frame as the first, unselectable header.
        ListView list = new ListView(context);
        // As a header, this frame shifts item positions: the list's item click positions count it
        // as position 0.
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        applyMode();
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        applyMode();
    }

    private void applyMode() {
        // With no more data, BOTH becomes PULL_FROM_START, PULL_FROM_END becomes DISABLED, and any
        // other mode is applied as asked.
        if (!noMoreData) {
            super.setMode(mode);
        } else if (mode == Mode.BOTH) {
            super.setMode(Mode.PULL_FROM_START);
        } else {
            super.setMode(mode == Mode.PULL_FROM_END ? Mode.DISABLED : mode);
        }
    }
}
