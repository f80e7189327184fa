/*
 * Both fields are public and unset until assigned: type is 0 and message is null.
 */
package com.eldanex.live.sdk.room.event.local;

/** Asks the room to show a RoomDialogFragment of the type with the message. */
public class FragmentDialogEvent {
    public int type;
    public String message;
}
