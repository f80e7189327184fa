/*
 * Callback from AnchorAdapter rows, where checked is the follow state the user asked for.
 */
package com.eldanex.live.sdk.adapter;

/** Follow toggles of the rows of an AnchorAdapter. */
public interface AttentionAnchorListener {
    void onAttentionAnchorChecked(boolean checked, long anchor);

    void onRefresh();
}
