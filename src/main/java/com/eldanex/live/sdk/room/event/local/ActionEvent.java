/*
 * Wraps a single int item id for listeners on the bus.
 */
package com.eldanex.live.sdk.room.event.local;

/** A bottom-bar item was clicked (RoomBottomBar); actionId is the item id. */
public class ActionEvent {
    public int actionId;

    public ActionEvent(int actionId) {
        this.actionId = actionId;
    }
}
