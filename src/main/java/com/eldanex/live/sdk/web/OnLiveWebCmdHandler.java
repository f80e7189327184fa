/*
 * The callback contract LiveWebCmdParser drives: each link it handles ends in exactly one of these
 * three calls.
 */
package com.eldanex.live.sdk.web;

import com.eldanex.live.lib.net.model.ServerAddress;

import java.util.List;

/** What a live web command asks the screen to open. */
public interface OnLiveWebCmdHandler {
    void openPersonalPage(long uId);

    void enterRoom(long rid, String roomPic, String videoUrl, List<ServerAddress> listServer);

    void openWebPage(String url);
}
