/*
 * Fetches a room's server pair over HTTP and turns the answer into a RoomServerAddressEvent. A
 * single instance is registered on the event bus when it is created. The parsed Servers answer
 * then reaches onEventServers through the bus. That handler maps host/port to domain/domainPort
 * and csHost/csPort to ip/port, and posts the result.
 */
package com.eldanex.live.sdk.room;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.net.http.SimpleRequest;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.room.event.server.RoomServerAddressEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Asks for a live room's servers: the room server (host, port) and its media server (csHost,
 * csPort). The answer is posted as a RoomServerAddressEvent: domain/domainPort the room server,
 * ip/port the media server.
 */
public class RoomConnector extends SimpleRequest {
    private static RoomConnector instance;

    /** The server list answer. */
    public static class Servers extends BaseBean {
        public String host;
        public int port;
        public String csHost;
        public int csPort;

        @Override
        public void parse(JSONObject obj) {
            host = getString(obj, "host");
            port = getInt(obj, "port");
            csHost = getString(obj, "csHost");
            csPort = getInt(obj, "csPort");
        }
    }

    /**
     * Creates the single instance lazily and registers it on the bus only once. It is synchronized
     * so that two first calls can't create and register two instances.
     */
    public static synchronized RoomConnector getInstance() {
        if (instance == null) {
            instance = new RoomConnector();
            EventBusManager.getInstance().register(instance);
        }
        return instance;
    }

    /** The viewer's list of the anchor's servers. */
    public void requestServers(long anchorId) {
        requestRoomServer(anchorId);
    }

    /** The anchor's servers to go live on. */
    public void requestRoomServer(long anchorId) {
        // The anchor id and the signed-in user's web token go as request parameters. A fresh
        // Servers is passed, and its parse fills host, port, csHost and csPort from the JSON keys
        // of the same names.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("anchorId", String.valueOf(anchorId));
        params.put("webToken", LiveSdkManager.getInstance().getWebToken());
        get("http://mhall.liveapp.example/cgi/live/getServers", params, null, new Servers());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventServers(Servers servers) {
        // A failed answer posts nothing, so on failure listeners receive no address event at all.
        if (!servers.isSuccess()) return;
        RoomServerAddressEvent event = new RoomServerAddressEvent(servers.csHost, servers.csPort);
        event.domain = servers.host;
        event.domainPort = servers.port;
        EventBusManager.getInstance().post(event);
    }
}
