/*
 * Subclasses implement the two-argument handleMessage; messages that arrive after the owner has
 * been collected are dropped, so pending messages never keep the owner alive. The default Handler
 * constructor binds it to the Looper of the thread that creates it.
 */
package com.eldanex.live.lib.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly and passes each message on with the owner while it lives.
 */
public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> ownerRef;

    public WeakHandler(T owner) {
        ownerRef = new WeakReference<T>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = ownerRef.get();
        if (owner != null) {
            handleMessage(owner, msg);
        }
    }

    protected abstract void handleMessage(T owner, Message msg);
}
