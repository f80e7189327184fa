/*
 * A plain mutable holder with no behaviour; every field stays zero or null until the connecting
 * code fills it.
 */
package com.eldanex.live.sdk.room.model;

/** One side of a room's media connection: the viewer's keys or the anchor's (and a mic guest's) channels. */
public class RoomConnectParams {
    public long roomId;
    public long userId;
    public long uid;
    public int role;
    public int userRole;
    public int channelType;
    public int speakerType;
    public int micIndex;
    public String host;
    public String ip;
    public int port;
    public String name;
    public String extra;
    /**
     * RoomSessionManager's AnchorAuthorizedEvent carries fields of these names, filled from the
     * audio, video and max channel ids respectively.
     */
    public long sessionKey;
    public long mediaKey;
    public long linkKey;
    public long audioChannelId;
    public long videoChannelId;
    public long mixChannelId;
}
