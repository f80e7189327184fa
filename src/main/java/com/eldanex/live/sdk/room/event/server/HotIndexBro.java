/*
 * Carries one int hot index, which is 0 until the poster sets it.
 */
package com.eldanex.live.sdk.room.event.server;

public class HotIndexBro {
    public int hotIndex;
}
