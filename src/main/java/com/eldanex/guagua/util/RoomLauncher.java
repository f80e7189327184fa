package com.eldanex.guagua.util;

import android.content.Context;
import android.content.Intent;

import com.eldanex.community.R;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.guagua.ui.room.VoiceRoomActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;

/**
 * Enters a guagua room from the voice/video main screen: the video room through UiHelper.enterRoom,
 * the voice room (VoiceRoomActivity) with the same extras.
 */
public class RoomLauncher {

	public static void enterRoom(Context context, String room_id, String room_name, String room_face,
			String channelId, String pure_data_cb, String open_video_room_from) {
		UiHelper.enterRoom(context, room_id, room_name, room_face, channelId, pure_data_cb, open_video_room_from);
	}

	public static void enterVideoRoom(Context context, String room_id, String room_name, String room_face,
			String channelId, String pure_data_cb, String open_video_room_from) {
		UiHelper.enterRoom(context, room_id, room_name, room_face, channelId, pure_data_cb, open_video_room_from);
	}

	public static void enterAudioRoom(Context context, String room_id, String room_name, String room_face,
			String channelId, String pure_data_cb, String open_video_room_from) {
		if (!DensityUtil.isNetworkAvailable(context)) {
			ToastUtils.showQuickToastById(context, R.string.network_unreachable);
			return;
		}
		RoomDetailInfo room = new RoomDetailInfo();
		room.room_id = DensityUtil.parseNumber(room_id);
		room.room_name = room_name;
		room.room_face = room_face;
		BaseRoomActivity.soundOpen = false;
		context.startActivity(UiHelper.putRoomExtras(new Intent(context, VoiceRoomActivity.class), room, channelId, pure_data_cb));
	}
}
