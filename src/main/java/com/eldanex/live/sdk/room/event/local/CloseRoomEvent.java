/*
 * Carries no state; subscribers act only on receiving this type.
 */
package com.eldanex.live.sdk.room.event.local;

public class CloseRoomEvent {
}
