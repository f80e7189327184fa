/*
 * A fieldless event whose type alone carries the signal to subscribers.
 */
package com.eldanex.live.sdk.room.event.media;

public class OpenCameraFailEvent {
}
