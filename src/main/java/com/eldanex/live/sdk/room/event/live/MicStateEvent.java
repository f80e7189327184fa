/*
 * Wraps one byte of state, given to the constructor.
 */
package com.eldanex.live.sdk.room.event.live;

public class MicStateEvent {
    public byte state;

    public MicStateEvent(byte state) {
        this.state = state;
    }
}
