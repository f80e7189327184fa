/*
 * Implementers compare the given id with their segment views' ids.
 */
package com.eldanex.community.widget;

/**
 * Told by SegmentedControlView which segment (view id) was picked.
 */
public interface OnSegmentedChangedListener {

    void onSegmentedChanged(int id);
}
