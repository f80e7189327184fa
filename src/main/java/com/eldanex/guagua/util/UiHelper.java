/*
 * Static UI helpers: a cached screen size, KtvAlertDialog builders, a loading dialog and room
 * entry. Room entry runs enterRoom, which saves history through RoomHistoryDao and checks the
 * network. startRoomActivity then records a stats event and launches RoomActivity with extras from
 * putRoomExtras. showLoginDialog and showRoomLoginDialog return unshown dialogs.
 * showDialogWithTitleRes, showDialogWithImage and showMessageDialog call show() themselves and
 * return null when building fails.
 */
package com.eldanex.guagua.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.ui.home.LoginActivity;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.LoadingDialog;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.bean.KTVRoomHistory;
import com.eldanex.live.sdk.history.RoomHistoryDao;

import java.util.HashMap;

public class UiHelper {

	/**
	 * 86400; DAY_MILLIS multiplies by 1000L so the product is a long, 86,400,000. Both are public
	 * and not final.
	 */
	public static int SECONDS_PER_DAY = 24 * 60 * 60;
	public static long DAY_MILLIS = SECONDS_PER_DAY * 1000L;
	/**
	 * 0 means not yet measured; once set, the values are never re-read, so later display changes
	 * are not picked up.
	 */
	private static int screenWidth;
	private static int screenHeight;

	public static int getScreenWidth() {
		if (screenWidth == 0) {
			initScreenSize();
		}
		return screenWidth;
	}

	public static int getScreenHeight() {
		if (screenHeight == 0) {
			initScreenSize();
		}
		return screenHeight;
	}

	/**
	 * Measures the default display through the application context and fills width and height
	 * together.
	 */
	private static void initScreenSize() {
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) LiveApplication.getInstance2().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
	}

	/**
	 * Integer maths: a width of 1080 gives 810, and 1081 also gives 810.
	 */
	public static int getThreeQuarterWidth() {
		return getScreenWidth() * 3 / 4;
	}


	/**
	 * Returns the dialog unshown, so the caller must show it; only the positive button does
	 * anything here, starting LoginActivity.
	 */
	public static KtvAlertDialog showLoginDialog(final Context context,String msgText) {
		KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(context);
		builder.setMessage(context.getResources().getText(R.string.text_alert_login));
		builder.setPositiveButton(context.getResources().getText(R.string.text_login));
		builder.setNegativeButton(context.getResources().getText(R.string.text_cancle));
		builder.setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		KtvAlertDialog dialog = builder.create();
		return dialog;

	}

	/**
	 * Like showLoginDialog, but with the text_alert_room_login message and a text_rigster negative
	 * label; it is also returned unshown.
	 */
	public static KtvAlertDialog showRoomLoginDialog(final Context context, String msgText){
		KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(context);
		builder.setMessage(context.getResources().getText(R.string.text_alert_room_login));
		builder.setPositiveButton(context.getResources().getText(R.string.text_login));
		builder.setNegativeButton(context.getResources().getText(R.string.text_rigster));
		builder.setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		KtvAlertDialog dialog = builder.create();
		return dialog;
	}

	/**
	 * 弹出消息对话框
	 */
	public static KtvAlertDialog showDialogWithTitleRes(Context context,
													   DialogInterface.OnClickListener clickListener, int titleId,
													   int msgId, int positiveId, int negativeId) {

		// Any exception, such as Resources.NotFoundException for an unknown id, is logged and null
		// is returned, so callers must null-check.
		try {
			Logger.log("UIUtils", "showDialog:" + context.toString());

			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(
					context);
			// A titleId of 0, which showDialogRes passes, or a negative id leaves the dialog
			// without a title.
			if (titleId > 0) {
				builder.setTitle(context.getResources().getText(titleId));
			}
			builder.setMessage(context.getResources().getText(msgId));
			builder.setPositiveButton(context.getResources().getText(positiveId));
			builder.setNegativeButton(context.getResources().getText(negativeId));
			builder.setOnClickListener(clickListener);
			builder.setCancelable(false);
			return  builder.show();
		} catch (Exception e) {
			Logger.logException(e);
		}
		return null;
	}

	/**
	 * 弹出消息对话框
	 */
	public static KtvAlertDialog showDialogRes(Context context,
											  DialogInterface.OnClickListener clickListener, int msgId,
											  int positiveId, int negativeId) {
		// Passes titleId 0, so no title is set.
		return showDialogWithTitleRes(context, clickListener, 0, msgId,
				positiveId, negativeId);
	}

	/**
	 * The message is plain text while the button labels come from resource ids; failures return
	 * null as in showDialogWithTitleRes.
	 */
	public static KtvAlertDialog showDialogWithImage(final Context context,
			final DialogInterface.OnClickListener clickListener,
			final String msgText, final int positiveId,
			final int negativeId, final String imageUrl,
			final boolean isNeedShowImage) {

		try {
			Logger.log("UIUtils", "showDialog:" + context.toString());
			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(
					context);
			builder.setMessage(msgText);
			builder.setPositiveButton(context.getResources().getText(positiveId));
			builder.setNegativeButton(context.getResources().getText(negativeId));
			builder.setOnClickListener(clickListener);
			builder.setCancelable(false);

			if (isNeedShowImage) {
				SimpleDraweeView simpleDraweeView=new SimpleDraweeView(context);
				simpleDraweeView.setImageURI(Uri.parse(imageUrl));
			}
			KtvAlertDialog dialog = builder.show();
			return dialog;
		} catch (Exception e) {
			Logger.logException(e);
		}
		return null;
	}

	/**
	 * 弹出消息对话框
	 */
	public static KtvAlertDialog showMessageDialog(Context context,
			DialogInterface.OnClickListener clickListener, CharSequence msg,
			int positiveId) {

		// Builds a dialog with only a positive button; failures are logged and null is returned.
		try {
			Logger.log("UIUtils", "showDialog:" + context.toString());
			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(
					context);
			builder.setMessage(msg);
			builder.setPositiveButton(context.getResources().getText(positiveId));
			builder.setOnClickListener(clickListener);
			builder.setCancelable(false);
			KtvAlertDialog dialog = builder.show();
			return dialog;
		} catch (Exception e) {
			Logger.logException(e);
		}
		return null;
	}

	/**
	 * The dialog is built even when context is null, but is shown only for a non-null context; it
	 * is returned either way.
	 */
	public static Dialog createDialog(Context context, boolean isFullScreen,
			boolean isNeedDismissOnOutsideTouch) {
		Dialog d = new LoadingDialog(context).setFullScreen(isFullScreen).setTouchOutside(isNeedDismissOnOutsideTouch).setDismissOnBack(true);
		if (context != null && !d.isShowing()) {
			d.show();
		}
		return d;
	}

	public static void dismissDialog(Dialog d) {
		// Null-safe and dismisses only a showing dialog, so a second call does nothing.
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
	}

	/**
	 * History is saved before the null-context and network checks, so a visit is recorded even
	 * when no room opens. RoomDetailInfo gets the id parsed by DensityUtil.parseNumber, while
	 * history keeps the original string.
	 */
	public static void enterRoom(Context context, String room_id,
			String room_name, String room_face, String channelId,
			String pure_data_cb, String open_video_room_from) {
		RoomDetailInfo room = new RoomDetailInfo();
		room.room_id = DensityUtil.parseNumber(room_id);
		room.room_name = room_name;
		room.room_face = room_face;
		KTVRoomHistory history = new KTVRoomHistory();
		history.setRoomType(1);
		history.setRoomId(room_id);
		history.setRoomName(room_name);
		history.setRoomIcon(room_face);
		// Visit time is stored as epoch milliseconds in string form.
		history.setVisitTime(String.valueOf(System.currentTimeMillis()));
		RoomHistoryDao.saveHistory(history);
		if (context == null) {
			return;
		} else {
			boolean isNetAvailable = DensityUtil.isNetworkAvailable(context);
			if (isNetAvailable) {
				// Resets the static soundOpen flag before launching.
				BaseRoomActivity.soundOpen = false;
				startRoomActivity(context, room, channelId, pure_data_cb, open_video_room_from);
			} else {
				// Offline: a toast is shown and nothing is launched.
				ToastUtils.showQuickToastById(context, R.string.network_unreachable);
			}
		}

	}

	public static void enterRoomQuick(Context context, String room_id,
			String room_name, String room_face, String channelId,
			String pure_data_cb, String open_video_room_from) {
		// Behaves exactly like enterRoom.
		enterRoom(context, room_id, room_name, room_face, channelId, pure_data_cb, open_video_room_from);
	}

	private static void startRoomActivity(Context context, RoomDetailInfo room, String channelId, String pure_data_cb, String open_video_room_from) {

		// Stats parameters: the entry source and the parsed room id as a string.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("open_video_room_from", open_video_room_from);
		map.put("open_video_room_id",  "" + room.room_id);
		StatsUtil.recordEventWithParams(context, "enter_guagua_room", map);
		
		
		Intent intent = new Intent(context, RoomActivity.class);
		intent = putRoomExtras(intent, room, channelId, pure_data_cb);
		// Added after putRoomExtras, so setFlags there does not wipe it; starting an activity from
		// a non-Activity context without NEW_TASK throws AndroidRuntimeException.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	/**
	 * setFlags replaces any earlier flags with CLEAR_TOP, and then SINGLE_TOP is added. An
	 * existing RoomActivity on the stack therefore comes to the front and gets the intent in
	 * onNewIntent instead of a new instance starting.
	 */
	public static Intent putRoomExtras(Intent intent, RoomDetailInfo room, String channelId, String pure_data_cb) {
		intent.putExtra("roomDetail", room);
		// referKey is put even when pure_data_cb is null, while AnchorId is added only for a
		// non-null channelId.
		intent.putExtra("referKey", pure_data_cb);

		if (channelId != null) {
			intent.putExtra("AnchorId", channelId);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}



}
