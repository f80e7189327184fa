/*
 * Process-wide singleton that holds the room's gift-animation container view. A room sets the
 * container when it opens and calls reset() when it closes. Because the instance is static,
 * skipping reset() keeps the closed room's views reachable.
 */
package com.eldanex.live.sdk.ui.supergift;

import android.view.ViewGroup;

/** Holds the room view the super-gift animations play in, while a room is open. */
public class SuperGiftPlayer {
    private static final SuperGiftPlayer instance = new SuperGiftPlayer();
    private ViewGroup giftViewContainer;

    public static SuperGiftPlayer getInstance() {
        return instance;
    }

    public void setGiftViewContainer(ViewGroup container) {
        giftViewContainer = container;
    }

    /** Lets go of the closed room's view. */
    public void reset() {
        giftViewContainer = null;
    }
}
