/*
 * Same list as AttentionFragment, built with fans true, so it requests and accepts only fan lists.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;

/** Profile page tab: the users that follow uid. */
public class FollowFragment extends AttentionFragment {

    public FollowFragment(Context context, long uid) {
        super(context, uid, true);
    }
}
