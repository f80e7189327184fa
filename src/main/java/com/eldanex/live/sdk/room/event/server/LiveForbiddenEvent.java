/*
 * Holds a single long expiry, which is 0 unless the poster sets it.
 */
package com.eldanex.live.sdk.room.event.server;

/** expireTime is in seconds. */
public class LiveForbiddenEvent {
    public long expireTime;
}
