/*
 * Posted by RoomLogicManager after each camera, flash or beauty toggle with the current flags.
 */
package com.eldanex.live.sdk.room.event.live;

public class LiveControllerEvent {
    public boolean beautyOn;
    public boolean flashOn;
}
