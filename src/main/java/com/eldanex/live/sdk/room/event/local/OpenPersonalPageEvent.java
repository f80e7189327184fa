/*
 * Carries one user id, which is 0 until the poster sets it.
 */
package com.eldanex.live.sdk.room.event.local;

public class OpenPersonalPageEvent {
    public long userId;
}
