package com.eldanex.community.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter that reuses destroyed page views - Refer to {@link ViewRecycler}.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Scrap heap shared by instantiateItem and destroyItem.
     */
    private final ViewRecycler recycleBin;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        this.recycleBin = viewRecycler;
        // Called from the constructor, so an override of getViewTypeCount must not read subclass
        // fields; they are not yet set.
        viewRecycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Scrap the active views first, so pages rebuilt after the change can reuse them.
        recycleBin.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        View convertView = null;
        // A view type of -1 skips the scrap heap, so getView always gets null and must inflate.
        if (viewType != -1) {
            convertView = recycleBin.getScrapView(position, viewType);
        }

        View view;
        view = getView(position, convertView, container);

        // Add the view to the ViewPager
        container.addView(view);
        // The view is its own key object; isViewFromObject compares by identity.
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        // Remove the view from the pager before scrapping it, so a later instantiateItem can add
        // it again.
        container.removeView(view);

        // Must give the same type as instantiateItem did for this position, or the view lands in
        // the wrong heap.
        final int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Return the Adapter item's view type given a position.
     * The default implementation always returns same for all positions.
     * A view type of -1 means the view is not recycled.
     * <p/>
     * Subclasses should override this method if the positions produce
     * different view types (e.g. different layouts).
     *
     * @param position the position in this adapter.
     * @return the ordinal of this view type
     * @see #getViewTypeCount()
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Return the number of distinct views types that can be created.
     * <p/>
     * This is used by the constructor to set up the {@link ViewRecycler}. If there are more
     * than 1 view type that can be returned from {@link #getItemViewType}, then this method
     * must be overridden.
     *
     * @return the number of view types
     * @see #getItemViewType
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Return the page itemView with the contents corresponding to the given position.
     *
     * @param position           the position in this adapter.
     * @param convertView        the view that can be recycled or null
     * @param container the parent to bind the returned View to
     * @return the bound view.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
