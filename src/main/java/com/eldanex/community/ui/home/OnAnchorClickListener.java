/*
 * Callback that carries the square's tapped entry to whoever shows or enters it.
 */
package com.eldanex.community.ui.home;

import com.eldanex.community.bean.SqareListData;

/** A tap on an anchor (or hall room) of the square. */
public interface OnAnchorClickListener {
    void onAnchorClick(SqareListData.ListBean.DataBean entity);
}
