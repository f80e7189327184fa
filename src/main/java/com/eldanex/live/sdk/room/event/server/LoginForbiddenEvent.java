/*
 * Holds a long expiry value, which defaults to 0 when unset.
 */
package com.eldanex.live.sdk.room.event.server;

/** expireTime is in seconds. */
public class LoginForbiddenEvent {
    public long expireTime;
}
