/*
 * Queued animation entry; the constructor copies name, level, kind and userType as given, with no
 * check on kind or level ranges.
 */
package com.eldanex.live.sdk.bean;

/** An entrance (kind 0) or level-up (kind 1) animation waiting to play. */
public class EnterRoomAnimInfo {
    public String name;
    public int level;
    public int kind;
    public int userType;

    public EnterRoomAnimInfo(String name, int level, int kind, int userType) {
        this.name = name;
        this.level = level;
        this.kind = kind;
        this.userType = userType;
    }
}
