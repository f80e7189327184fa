/*
 * RoomConnector fills ip/port from the media pair and domain from host. RoomLogicManager prefers
 * domain whenever it is non-null.
 */
package com.eldanex.live.sdk.room.event.server;

/** The room server to use: ip/port, and the domain/domainPort it was looked up as. */
public class RoomServerAddressEvent {
    public String ip;
    public int port;
    public String domain;
    public int domainPort;

    public RoomServerAddressEvent(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
