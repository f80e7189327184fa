/*
 * Keeps a static registry of every manager built through this class, so all of them can be
 * attached to or detached from the app event bus in one call. Each constructor adds itself to the
 * list. registerAll and unregisterAll walk the list in insertion order, and subclasses override
 * register or unregister to clear their own state.
 */
package com.eldanex.live.sdk.manager;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class BaseManager {
    private static final String TAG = "";
    private static ArrayList<BaseManager> instances = new ArrayList<>();

    protected BaseManager() {
        Logger.info(TAG, "construct");
        instances.add(this);
    }

    protected void register() {
        EventBusManager.getInstance().register(this);
    }

    protected void unregister() {
        EventBusManager.getInstance().unregister(this);
    }

    public static void registerAll() {
        for (int i = 0; i < instances.size(); i++) {
            Logger.info(TAG, "init all " + i + ": " + instances.get(i));
            instances.get(i).register();
        }
    }

    public static void unregisterAll() {
        for (int i = 0; i < instances.size(); i++) {
            instances.get(i).unregister();
        }
    }

    /**
     * Gives every subclass at least one subscriber method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEmpty(Exception e) {
    }
}
