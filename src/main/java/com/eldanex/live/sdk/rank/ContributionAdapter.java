/*
 * Binds contribution-rank entries to plain TextViews, one line per entry, over the list the caller
 * passed in.
 */
package com.eldanex.live.sdk.rank;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.sdk.adapter.ContributionAdapterBase;
import com.eldanex.live.sdk.bean.ContributionRank;

import java.util.List;

/**
 * One row per contributor: place, nickname and amount given.
 */
public class ContributionAdapter extends ContributionAdapterBase {

    private final Context context;
    private final List<ContributionRank.RankBean> list;

    public ContributionAdapter(Context context, List<ContributionRank.RankBean> list) {
        this.context = context;
        // The same list object is kept, not a copy, so later changes show once the adapter is
        // notified.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass around a new TextView.
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // E.g. place 1, nickname "nick" and amount 500 show as "1  nick  500".
        ContributionRank.RankBean r = list.get(position);
        ((TextView) holder.itemView).setText(r.no + "  " + r.nickName + "  " + r.amount);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
