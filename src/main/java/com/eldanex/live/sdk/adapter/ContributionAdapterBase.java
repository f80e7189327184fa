/*
 * Gives the rank adapters one refresh entry point, which subclasses can override to reload data
 * before the full redraw.
 */
package com.eldanex.live.sdk.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the contribution-rank adapters: the list it shows is the caller's, refresh redraws it.
 */
public abstract class ContributionAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void refresh() {
        notifyDataSetChanged();
    }
}
