/*
 * A fieldless event; subscribers react to its type only, as it carries no payload.
 */
package com.eldanex.live.sdk.room.event.anchor;

public class CancelLiveEvent {
}
