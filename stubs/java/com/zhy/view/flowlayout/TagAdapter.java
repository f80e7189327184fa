// Stand-in for hongyang's FlowLayout (flowlayout-lib, not served): only the members this app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Supplies one tag view per item of a list; notifyDataChanged makes the TagFlowLayout rebuild its tags. */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Package-private in this stub, unlike the library's TagAdapter, whose getItem is public.
     */
    T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }
}
