/*
 * An empty marker event; posting it signals by its type alone.
 */
package com.eldanex.live.sdk.room.event.action;

public class ClosePlayRoomEvent {
}
