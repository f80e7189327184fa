/*
 * The three keys default to 0 and match requestMic's parameters by name.
 */
package com.eldanex.live.sdk.room.event.room;

/** The anchor accepted this viewer's mic request, with the keys of the mic session. */
public class AnchorAuthorizedEvent {
    public long sessionKey;
    public long mediaKey;
    public long linkKey;
}
