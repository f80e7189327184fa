/*
 * A fieldless marker; its arrival on the bus is the whole signal.
 */
package com.eldanex.live.sdk.room.event.session;

public class RoomNotExistEvent {
}
