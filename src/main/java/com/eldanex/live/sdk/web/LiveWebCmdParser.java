/*
 * Turns a link string into one call on the registered OnLiveWebCmdHandler, chosen by the link's
 * prefix, and reports whether the link was handled. Query parameters are read from the parsed Uri.
 * The room form also builds a ServerAddress list from a comma-separated host:port parameter.
 */
package com.eldanex.live.sdk.web;

import android.net.Uri;

import com.eldanex.live.lib.net.model.ServerAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a live link (the forms the home banners use): jufan://userinfo?uid= opens a profile,
 * jufan://room?rid=&img=&video=&servers=host:port,... a room, an http(s) link a web page.
 */
public class LiveWebCmdParser {
    /**
     * Must be set before handleUrl. With none, the first handler call throws a
     * NullPointerException, which the catch below turns into false.
     */
    private OnLiveWebCmdHandler handler;

    public void setLiveWebCmdHandler(OnLiveWebCmdHandler handler) {
        this.handler = handler;
    }

    /** False when the link is none of the three forms (or malformed). */
    public boolean handleUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // These are prefix tests only: any text after the scheme word still matches, and https
            // links also pass the http test further down.
            if (url.startsWith("jufan://userinfo")) {
                handler.openPersonalPage(Long.parseLong(uri.getQueryParameter("uid")));
            } else if (url.startsWith("jufan://room")) {
                List<ServerAddress> servers = new ArrayList<ServerAddress>();
                String list = uri.getQueryParameter("servers");
                // A missing servers parameter gives an empty list. Example: "a:1,b:2" yields hosts
                // a and b with ports 1 and 2. An entry without a colon, or with a non-numeric
                // port, throws, so the whole link returns false.
                for (String hostPort : list == null ? new String[0] : list.split(",")) {
                    ServerAddress address = new ServerAddress();
                    address.host = hostPort.split(":")[0];
                    address.port = Integer.parseInt(hostPort.split(":")[1]);
                    servers.add(address);
                }
                handler.enterRoom(Long.parseLong(uri.getQueryParameter("rid")), uri.getQueryParameter("img"),
                        uri.getQueryParameter("video"), servers);
            } else if (url.startsWith("http")) {
                handler.openWebPage(url);
            } else {
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
