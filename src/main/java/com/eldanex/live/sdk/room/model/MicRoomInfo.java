/*
 * A plain mutable holder with no behaviour; the field widths bound the values, e.g. audioState
 * holds only -128 to 127.
 */
package com.eldanex.live.sdk.room.model;

/** What MediaCmdHandler registers with the media server (type 96) and reports every 5 s (type 98). */
public class MicRoomInfo {
    public long mobId;
    public long userId;
    public int roomId;
    public long roomKey;
    public short clientType;
    public short clientVersion;
    public int audioParam;
    public int videoParam;
    public byte audioState;
}
