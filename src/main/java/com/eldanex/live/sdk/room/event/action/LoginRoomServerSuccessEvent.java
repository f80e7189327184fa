/*
 * Holds a single long field, which is 0 until the poster assigns it.
 */
package com.eldanex.live.sdk.room.event.action;

/** Logged in to the room server; roomId is the server's room number. */
public class LoginRoomServerSuccessEvent {
    public long roomId;
}
