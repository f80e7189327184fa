package com.eldanex.community.widget.banner;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps views destroyed by a {@link RecyclingPagerAdapter} as scrap, per view type,
 * so they can be reused for new pages instead of inflating new ones.
 */
public class ViewRecycler {
    /**
     * Points at typedViews[0], so the single-type path and trimming share one heap.
     */
    private SparseArray<View> defaultViews;
    private SparseArray<View>[] typedViews;

    /**
     * The array of active views.
     */
    private View[] activeViews = new View[0];

    /**
     * The types of views currently active in {@link #activeViews}.
     */
    private int[] activeTypes = new int[0];

    private int viewTypeCount;

    public ViewRecycler() {
    }

    /**
     * Called by the {@link RecyclingPagerAdapter} with its
     * {@link RecyclingPagerAdapter#getViewTypeCount()}.
     *
     * @throws IllegalArgumentException if viewTypeCount is less than 1
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked")
        SparseArray<View>[] typedViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            typedViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        defaultViews = typedViews[0];
        this.typedViews = typedViews;
    }

    /**
     * Get a stored scrap view of the given type, preferably the one kept for this position.
     *
     * @param position item position
     * @param type     item view type position
     * @return A scrap view, or null if not available
     */
    View getScrapView(int position, int type) {
        // With one view type, the type argument is ignored.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultViews, position);
        } else if (type >= 0 && type < typedViews.length) {
            return retrieveFromScrap(typedViews[type], position);
        }
        return null;
    }

    /**
     * Put a view back into the scrap heap.
     */
    void addScrapView(View v, int position, int type) {
        // A scrap already kept at this position is replaced. With several types, the type must be
        // in range or the array access throws.
        if (viewTypeCount == 1) {
            defaultViews.put(position, v);
        } else {
            typedViews[type].put(position, v);
        }

        // Remove the accessibilityDelegate before keeping the view as scrap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            v.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move all views from the {@link #activeViews} active view collection into the scrapheap,
     * then trim the scrap views.
     */
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = defaultViews;

        // Scrap entries are keyed by slot index i.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichScrap = activeViewTypes[i];
                // Slots are cleared, so calling this again does nothing to them.
                activeViews[i] = null;
                activeViewTypes[i] = -1;
                // Negative types are dropped instead of kept.
                if (isViewTypeCacheable(whichScrap)) {
                    if (multipleScraps) {
                        scrapViews = typedViews[whichScrap];
                    }

                    scrapViews.put(i, victim);

                    // Remove the accessibilityDelegate before keeping the view as scrap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        trimScrapViews();
    }

    /**
     * Trim pooled views so that each view type keeps no more than
     * the size of {@link #activeViews}.
     */
    private void trimScrapViews() {
        // activeViews is never resized from length 0, so every heap is emptied here. For a larger
        // limit, 5 entries with limit 3 lose the two highest keys.
        final int activeViewsLength = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] typedViews = this.typedViews;
        for (int i = 0; i < viewTypeCount; i++) {
            final SparseArray<View> typedView = typedViews[i];
            int size = typedView.size();
            int excess = size - activeViewsLength;
            for (int n = excess, j = size - 1; n > 0; n--, j--) {
                typedView.remove(typedView.keyAt(j));
            }
        }
    }

    /**
     * Prefers the view kept for this exact position, otherwise the one with the highest key. The
     * returned view is removed from the heap.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        final int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view associated with this position.
            // If not, take the last one.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View v = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return v;
                }
            }

            final int index = size - 1;
            View v = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return v;
        }
        return null;
    }

    /**
     * Subclasses may override this to keep a view type out of recycling.
     *
     * @param viewType viewType to be considered
     * @return true if the viewType is cacheable
     */
    protected boolean isViewTypeCacheable(int viewType) {
        // Keeps -1, the no-recycle type, out of the heaps.
        return viewType >= 0;
    }
}
