/*
 * Carries whether the soft keyboard is shown, as given to its constructor.
 */
package com.eldanex.live.sdk.room.event.local;

public class SoftInputEvent {
    public boolean shown;

    public SoftInputEvent(boolean shown) {
        this.shown = shown;
    }
}
