/*
 * Holds an int type and a list of strings, which stays null until assigned.
 */
package com.eldanex.live.sdk.room.event.server;

import java.util.List;

/** type 0 notices; type 1 JSON messages that close the room. */
public class SystemMessageBro {
    public int type;
    public List<String> messages;
}
