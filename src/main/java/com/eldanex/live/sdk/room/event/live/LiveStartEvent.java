/*
 * Posted by RoomLogicManager.initLive once the surfaces are bound; it carries no data.
 */
package com.eldanex.live.sdk.room.event.live;

public class LiveStartEvent {
}
