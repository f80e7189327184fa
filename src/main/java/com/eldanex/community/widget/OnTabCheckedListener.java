/*
 * Implementers switch to the page for the given tab index.
 */
package com.eldanex.community.widget;

/**
 * Told by TitleTabBar which tab the user checked.
 */
public interface OnTabCheckedListener {

    void selectPage(int index);
}
