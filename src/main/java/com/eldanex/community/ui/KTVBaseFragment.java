/*
 * A base fragment for lazy loading. loadData runs once, the first time the fragment both has its
 * view and is visible to the user; onUserVisible reports changes in visibility. Whichever of
 * onViewCreated and setUserVisibleHint comes last triggers that first load. It also stays
 * registered with the event bus from onCreate to onDestroy and gives subclasses a SparseArray for
 * start times.
 */
package com.eldanex.community.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;

import com.eldanex.live.lib.event.EventBusManager;

public abstract class KTVBaseFragment extends Fragment {

    /**
     * needsInit stays true until the first loadData. visibleLoaded records whether
     * onUserVisible(true) was sent last, so a hide is reported only after a show.
     */
    private boolean needsInit;
    private boolean visibleLoaded;
    private View rootView;
    private static String TAG = "KTVBaseFragment";

    protected SparseArray<Long> startTimes;

    @Override
    public void onCreate(Bundle savedInstanceSTate) {
        super.onCreate(savedInstanceSTate);
        EventBusManager.getInstance().register(this);
        startTimes = new SparseArray<>();
        resetState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the first view is kept, since rootView is cleared only in onCreate and onDestroy,
        // not in onDestroyView.
        if (this.rootView == null) {
            this.rootView = view;

            // 视图创建时若已对用户可见，则立即加载
            if (getUserVisibleHint()) {
                if (needsInit) {
                    loadData();
                    needsInit = false;
                }
                onUserVisible(true);
                visibleLoaded = true;
            }
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // rootView为空，则此时view并未初始化。
        if (rootView == null) {
            // Hints that arrive before the view exists are picked up later in onViewCreated
            // through getUserVisibleHint.
            return;
        }

        if (needsInit && isVisibleToUser) {
            loadData();
            needsInit = false;
        }

        // onUserVisible(true) fires on every visible hint, even repeated ones, while false fires
        // only once after a true.
        if (isVisibleToUser) {
            onUserVisible(true);
            visibleLoaded = true;
        } else {
            if (visibleLoaded) {
                visibleLoaded = false;
                onUserVisible(false);
            }
        }
    }

    private void resetState() {
        needsInit = true;
        visibleLoaded = false;
        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        // Clearing rootView and setting needsInit again means the next view taken in onViewCreated
        // loads data afresh.
        resetState();
    }

    protected abstract void onUserVisible(boolean visible);

    protected abstract void loadData();
}
