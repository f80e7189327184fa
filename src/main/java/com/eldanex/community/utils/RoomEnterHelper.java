/*
 * Builds the RoomParams for a live room from the caller's room and anchor data, adds the logged-in
 * user's id and meck from UserSession, then starts RoomActivity. The chat helpers start either the
 * chat picker or a one-to-one chat.
 */
package com.eldanex.community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.ChatActivity;
import com.eldanex.community.ui.home.ChatSelectActivity;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.eldanex.live.sdk.ui.RoomActivity;

import java.util.ArrayList;

/**
 * Opens the live shell's rooms and chats: an anchor's live room (live.sdk RoomActivity with the
 * room_params extra: the anchor, its play URL and the room's servers) and the private chat screens.
 */
public class RoomEnterHelper {

    public static void enterRoom(Context context, long roomId, long anchorId, String anchorName, String anchorHead,
            boolean newTask, int weight, String playUrl, ArrayList<RoomServerAddress> servers, RoomServerAddress csServer) {
        RoomParams params = new RoomParams();
        params.roomId = roomId;
        params.anchorId = anchorId;
        params.anchorName = anchorName;
        params.anchorHead = anchorHead;
        params.weight = weight;
        params.playURL = playUrl;
        params.servers = servers;
        params.roomServerAddress = csServer;
        // The session is read at call time, so a room entered after the user changes gets the
        // current user's values.
        params.uid = UserSession.getUserId();
        params.meck = UserSession.getMeck();
        Intent intent = new Intent(context, RoomActivity.class);
        intent.putExtra("room_params", params);
        // A non-Activity context, such as the application, has no task of its own, and Android
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity from it. An Activity context keeps
        // the room in its own task even when newTask is true.
        if (newTask && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openPrivateChatSelect(Activity activity) {
        activity.startActivity(new Intent(activity, ChatSelectActivity.class));
    }

    public static void openPrivateChat(Activity activity, String uid) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // The chat screen reads the other user's id under "user_info_uid".
        intent.putExtra("user_info_uid", uid);
        activity.startActivity(intent);
    }
}
