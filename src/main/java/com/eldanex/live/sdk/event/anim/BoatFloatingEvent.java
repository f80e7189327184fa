/*
 * Event carrying one user id and nothing else.
 */
package com.eldanex.live.sdk.event.anim;

public class BoatFloatingEvent {
    public long userId;
}
