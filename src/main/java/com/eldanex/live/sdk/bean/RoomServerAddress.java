/*
 * Holds a room server endpoint plus a second host and port with an id, read from the keys "host",
 * "port", "csId", "csHost" and "csPort"; parse does not call super.parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

public class RoomServerAddress extends BaseBean {

    public String address;

    public int port;

    public int csPort;

    public String csHost;
    public int csId;

    public RoomServerAddress() {
        super();
    }

    @Override
    public void parse(JSONObject obj) {
        address = getString(obj, "host");
        port = getInt(obj, "port");
        csId = getInt(obj, "csId");
        csHost = getString(obj, "csHost");
        csPort = getInt(obj, "csPort");
    }

    /**
     * Shows only address and port, e.g. host h and port 80 give "{h : 80 }".
     */
    @Override
    public String toString() {
        return "{" + address + " : " + port + " }";
    }

}
