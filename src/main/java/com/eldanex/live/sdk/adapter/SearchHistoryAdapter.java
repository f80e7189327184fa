/*
 * Supplies the views for a flow-layout tag group of search history strings. Each string is
 * inflated into its own TextView tag.
 */
package com.eldanex.live.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

/**
 * 搜索历史适配器
 */
public class SearchHistoryAdapter extends TagAdapter<String> {
    /**
     * The same list is also handed to the TagAdapter superclass.
     */
    private ArrayList<String> items;

    public SearchHistoryAdapter(ArrayList<String> items) {
        super(items);
        this.items = items;
    }


    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_search_song_history_item, parent, false);
        tv.setText(s);
        parent.removeView(tv);
        return tv;
    }

    public int getCount() {
        // A null list counts as zero tags instead of throwing.
        return items != null ? items.size() : 0;
    }
}
