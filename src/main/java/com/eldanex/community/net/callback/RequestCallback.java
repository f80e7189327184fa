package com.eldanex.community.net.callback;

/**
 * A listener of the older screens that takes a request's answer from the event bus (its @Subscribe methods).
 */
public interface RequestCallback {
}
