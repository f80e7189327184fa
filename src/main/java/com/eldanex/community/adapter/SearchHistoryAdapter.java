/*
 * Feeds past search strings to a flow layout, one inflated TextView per string. The same list is
 * passed to the base TagAdapter and also kept here for getCount, which reports 0 when the list is
 * null.
 */
package com.eldanex.community.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;

public class SearchHistoryAdapter extends TagAdapter<String> {

    private ArrayList<String> tags ;
    public SearchHistoryAdapter(ArrayList<String> tags){
        super(tags);
        this.tags = tags;
    }
    @Override
    public View getView(FlowLayout parent, int position, String t) {
        // Inflates a new view on every call, without attaching it to the parent.
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_search_history_item, parent, false);
        view.setText(t);
        parent.removeView(view);
        return view;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (tags != null){
            count = tags.size();
        }
        return count;
    }
}
