/*
 * Shows the gift panel as a bottom dialog and keeps its balance current: on start it shows the
 * cached coin, subscribes and asks the server, and balance and gift-success events then redraw it
 * from LiveSdkManager.
 */
package com.eldanex.live.sdk.proxy;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.GiftIsSuccess;
import com.eldanex.live.sdk.bean.UserBalance;
import com.eldanex.live.sdk.ui.gift.GiftPanel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The video room's gift panel as a dialog along the bottom of the screen. */
public class GiftPanelProxy extends Dialog {
    private final GiftPanel giftPanel;

    public GiftPanelProxy(Context context, RoomParams roomParams) {
        super(context, R.style.li_giftDialog_full_screen);
        giftPanel = new GiftPanel(context);
        giftPanel.setRoomParams(roomParams);
        setContentView(giftPanel);
        setCanceledOnTouchOutside(true);
        // Full width, content height, pinned to the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /** While shown, the panel shows the current balance, and asks the server for it as it opens. */
    @Override
    protected void onStart() {
        super.onStart();
        giftPanel.setMoney(LiveSdkManager.getInstance().getCoin());
        // Subscribes before the request so its answer cannot be missed.
        EventBusManager.getInstance().register(this);
        new LiveApi().getUserBalance();
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop so no event reaches a hidden panel.
        EventBusManager.getInstance().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeMoney(GiftIsSuccess result) {
        if (result.result) {
            // Reads the balance from LiveSdkManager, not from the event, which holds only a flag.
            giftPanel.setMoney(LiveSdkManager.getInstance().getCoin());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserBalance(UserBalance result) {
        // A failed balance reply leaves the shown amount unchanged.
        if (result.isSuccess()) {
            giftPanel.setMoney(LiveSdkManager.getInstance().getCoin());
        }
    }
}
