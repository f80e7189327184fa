package com.umeng.newxp.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.newxp.controller.ExchangeDataService;

/**
 * Stand-in for Umeng newxp's app wall: fills the list with the slot's apps, which are none here
 * (no ad network is served).
 */
public class ExchangeViewManager {

    private final Context context;

    public ExchangeViewManager(Context context, ExchangeDataService service) {
        this.context = context;
    }

    public void addView(ViewGroup container, ListView list) {
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1));
    }
}
