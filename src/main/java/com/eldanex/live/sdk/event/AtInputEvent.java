/*
 * Event carrying the text to place in the chat input.
 */
package com.eldanex.live.sdk.event;

/** Opens the room's chat input with the text (a mention). */
public class AtInputEvent {
    public String text;
}
