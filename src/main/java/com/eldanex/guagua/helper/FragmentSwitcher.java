package com.eldanex.guagua.helper;

import android.support.v4.app.FragmentActivity;

/** The tab host's fragment switcher; MainActivity makes one but shows and hides its tabs itself (showFragment). */
public class FragmentSwitcher {

    public FragmentSwitcher(FragmentActivity activity) {
    }
}
