/*
 * Callback taking a room title, xforumRoomId and password; CreateKtvRoomDialog passes it to its
 * bottom view.
 */
package com.eldanex.live.sdk.ui;

interface CreateRoomParamsListener {
    void onCreateRoomParams(String roomTitle, int xforumRoomId, String pwd);
}
