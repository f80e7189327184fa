/*
 * A marker without fields; its posting is the entire message.
 */
package com.eldanex.live.sdk.room.event.play;

public class PlayTimeoutEvent {
}
