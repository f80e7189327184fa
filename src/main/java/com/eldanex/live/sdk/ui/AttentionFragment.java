/*
 * A RecyclerView that lists one user's follows or fans, chosen by the fans flag. Attaching
 * registers with the event bus and requests the first page of 20. Results arrive on the main
 * thread as OtherFollowList or OtherFollowerList events, and each instance applies only events of
 * its own kind whose uid matches. Detaching unregisters, so replies that arrive afterwards are
 * dropped.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.adapter.AnchorAdapter;
import com.eldanex.live.sdk.adapter.AttentionAnchorListener;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.OtherFollowList;
import com.eldanex.live.sdk.bean.OtherFollowerList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile page tab: the users that uid follows (FollowFragment: uid's fans), first page, loaded
 * when the tab is attached.
 */
public class AttentionFragment extends RecyclerView {

    private final long uid;
    private final boolean fans;
    private final AnchorAdapter adapter;

    public AttentionFragment(Context context, long uid) {
        this(context, uid, false);
    }

    /**
     * Package-private, so only FollowFragment can pick the fan list; the public constructor always
     * asks for follows.
     */
    AttentionFragment(Context context, long uid, boolean fans) {
        super(context);
        this.uid = uid;
        this.fans = fans;
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new AnchorAdapter(context);
        setAdapter(adapter);
    }

    public void setAttentionAnchorListener(AttentionAnchorListener listener) {
        adapter.setAttentionAnchorListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered before the request is sent, so a quick reply cannot be posted while nobody is
        // listening.
        EventBusManager.getInstance().register(this);
        // Page 1, 20 per page; every attach asks again, and the reply replaces the whole list.
        new GiftApi().requestOtherFollowList(uid, 1, 20, fans);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowList(OtherFollowList list) {
        // Every instance receives every list event. The uid test stops two open profiles from
        // showing each other's lists, and a failed reply leaves the current list as it is.
        if (!fans && list.uid == uid && list.isSuccess()) adapter.setAnchorList(list.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFanList(OtherFollowerList list) {
        if (fans && list.uid == uid && list.isSuccess()) adapter.setAnchorList(list.list);
    }
}
