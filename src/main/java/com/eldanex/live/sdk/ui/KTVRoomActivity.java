/*
 * Runs the KTV room screen. It reads RoomParams from the launching intent, prepares audio and
 * views, and, once the record-audio permission is held, starts the KtvPlayer and starts and binds
 * RoomService; the connection callback then hands this activity and the params to the service
 * through enterRoom. Room data comes back through public callbacks such as onRoomLogin,
 * onNextSongResult and setMediaControl, and through EventBus subscribers, which update the video
 * area, the user strip, the chat panels and the microphone state. roomInfo stays null until
 * onRoomLogin and roomService stays null until the service connects, so many handlers check one or
 * the other first. Every exit path goes through finishRoom, which closes the room and the player
 * and then calls finish, which detaches from and stops the service.
 */
package com.eldanex.live.sdk.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.KeyboardHeightStore;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.KtvPlayer;
import com.eldanex.live.sdk.LiveSdk;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.adapter.RoomMessageAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.api.UserBehaviorReporter;
import com.eldanex.live.sdk.bean.AdminOperation;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.GiftList;
import com.eldanex.live.sdk.bean.ReportBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.SuperManClosureBean;
import com.eldanex.live.sdk.manager.GiftManager;
import com.eldanex.live.sdk.manager.RecentUserManager;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.manager.SongManager;
import com.eldanex.live.sdk.recordbean.CutMusicRecordBean;
import com.eldanex.live.sdk.recordbean.OpenMicRecordBean;
import com.eldanex.live.sdk.recordbean.SelectSingRecordBean;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.event.RoomUpdates;
import com.eldanex.live.sdk.room.log.RoomLog;
import com.eldanex.live.sdk.room.log.ScrollAnimator;
import com.eldanex.live.sdk.room.protobuf.MediaSet;
import com.eldanex.live.sdk.room.protobuf.Songs;
import com.eldanex.live.sdk.room.receiver.NetStateListener;
import com.eldanex.live.sdk.room.receiver.NetWorkStateChangeReceiver;
import com.eldanex.live.sdk.service.RoomService;
import com.eldanex.live.sdk.ui.gift.GiftDialog;
import com.eldanex.live.sdk.ui.gift.GiftShowContainer;
import com.eldanex.live.sdk.utils.ActivityUtil;
import com.eldanex.live.sdk.utils.AudioHelper;
import com.eldanex.live.sdk.view.BackgroundPickerDialog;
import com.eldanex.live.sdk.view.ClosurePopuWindow;
import com.eldanex.live.sdk.view.KTVRoomUsersView;
import com.eldanex.live.sdk.view.KtvBottomBar;
import com.eldanex.live.sdk.view.KtvMessagePanel;
import com.eldanex.live.sdk.view.ReportDialog;
import com.eldanex.live.sdk.view.RoomMenuPopup;
import com.eldanex.live.sdk.view.RoomSetDialog;
import com.eldanex.live.sdk.view.SharePopupWindow;
import com.eldanex.live.sdk.view.SongListDialog;
import com.eldanex.live.sdk.view.SongSuccessToast;
import com.eldanex.live.sdk.view.SongsLibFragmentDialog;
import com.eldanex.live.sdk.view.SoftInputDialog;
import com.eldanex.live.sdk.view.TopBar;
import com.eldanex.live.sdk.view.UserInfoDialog;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the Handler.Callback for its own handler (progress polling and buffering messages) and
 * as the click listener for the more-menu popup, which receives this activity in initViews. It
 * also listens for network changes through the static listener list of NetWorkStateChangeReceiver.
 */
public class KTVRoomActivity extends KTVBaseActivity implements Handler.Callback, View.OnClickListener,
		NetStateListener {

	/**
	 * Title of the password dialog. onEventRoomPasswordError passes it to showPasswordInput. After
	 * the first non-empty submission it is replaced by the retry prompt, so a later password error
	 * reopens the dialog with that prompt.
	 */
	private String passwordHint = "请输入房间密码";

	/**
	 * Non-null from bindRoomService until finish or onDestroy unbinds. Its non-null value is what
	 * stops bindRoomService from binding a second time.
	 */
	private RoomServiceConnection serviceConnection;
	/**
	 * Assigned in onServiceConnected and set back to null in onServiceDisconnected. Handlers that
	 * talk to the room either check it first or run only after login, which needs the service.
	 */
	private RoomService roomService;
	/**
	 * True between the start and the stop of the mic-note animation in setMicNoteVisible.
	 * softKeyboardListener reads it to decide whether to bring the icon back after a panel closes.
	 */
	private boolean isMicNoteAnimating;
	private Handler handler;
	/**
	 * True while the soft keyboard or the emoji panel is showing. setMicNoteVisible(true) then
	 * starts the animation but leaves the icon hidden.
	 */
	protected boolean isPanelShowing;
	protected LiveApi roomOperator;
	/** 小喇叭动画 **/
	private ScrollAnimator micNoteAnimator;
	/**
	 * Null until onRoomLogin stores the snapshot, and onClick ignores every menu item until then.
	 * Its status field is also used as the room background index.
	 */
	private RoomUpdates.RoomSnapshot roomInfo;
	private RoomParams roomParams;
	/** 键盘弹出监听器 **/
	private SoftInputDialog layoutResizeHelper;
	/** 点歌对话框 **/
	private SongsLibFragmentDialog songsLibDialog;
	/**
	 * Song list popup shown and dismissed alternately by onPlayingSongClick.
	 */
	private SongListDialog popupWindow;
	private Dialog passwordDialog;
	/**
	 * Built only for a newly created room. Its confirm callback starts the login.
	 */
	private CreateKtvRoomDialog roomLockDialog;
	private RoomSetDialog roomSettingsDialog;
	private BackgroundPickerDialog backgroundPicker;
	private GiftDialog giftDialog;
	private SharePopupWindow shareWindow;
	private RoomMenuPopup moreMenu;
	private NetWorkStateChangeReceiver networkReceiver;
	/**
	 * Shared AudioHelper instance. Recording is stopped in setupAudioHelper and started only
	 * through setAudioRecording.
	 */
	public AudioHelper audioHelper;

	@BindView(R.id.top_bar)
	TopBar top_bar;
	@BindView(R.id.mic_note_iv)
	ImageView mic_note_iv;
	@BindView(R.id.ktv_room_users_view)
	KTVRoomUsersView ktvRoomUsersView;
	@BindView(R.id.video_layout)
	VideoLayout mVideoLayout;
	@BindView(R.id.roombottombar)
	KtvBottomBar mRoomBottomBar;
	@BindView(R.id.pb_video)
	ProgressBar mPbVideo;
	@BindView(R.id.public_panel)
	KtvMessagePanel mPublicMessagePanel;
	@BindView(R.id.gift_show_container)
	GiftShowContainer mGiftShowContainer;
	@BindView(R.id.tv_video_duration)
	TextView mTvVideoDuration;
	@BindView(R.id.tv_video_played_duration)
	TextView mTvVideoPlayedDuration;
	/**
	 * Full-screen image that holds the room background set by setRoomBackground.
	 */
	@BindView(R.id.root_view)
	ImageView root_view;

	/**
	 * The order of steps matters here. Room params are checked first, the content view is set and
	 * bound before initViews touches the bound views, listeners are attached only after the views
	 * exist, and permission is checked last because granting it starts the service connection.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without room params there is nothing to show, so the room closes before any receiver,
		// view or service is set up. finishRoom copes with the still-null handler and service.
		roomParams = (RoomParams) getIntent().getSerializableExtra("room_params");
		if (roomParams == null) {
			finishRoom();
			return;
		}
		// Registered before the service can start posting room events, so no early login result is
		// lost.
		EventBusManager.getInstance().register(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Taken here because setupAudioHelper runs on the next line and needs it.
		audioHelper = AudioHelper.getInstance(this);
		setupAudioHelper();
		// Messages sent to this handler are dispatched to handleMessage in this class. finishRoom
		// and stopCountDown clear its whole queue.
		handler = new Handler(this);
		// Any music already playing in the background is asked to pause before the room's audio
		// starts.
		pauseMusicPlayer();
		setContentView(R.layout.creat_ktv_layout);
		// ButterKnife.bind needs the inflated layout from setContentView, and initViews below
		// needs the bound fields.
		ButterKnife.bind(this);
		initViews();
		registerNetworkReceiver();
		bindListeners();
		setupVolumeControl();
		initAudioManager();
		// Created before isRoomCollected is called on the next lines, and kept for collection,
		// kick, suspend and report requests later.
		roomOperator = new LiveApi();
		recordSender = new UserBehaviorReporter();
		roomOperator.isRoomCollected(roomParams.uid, roomParams.roomId);
		// If the permission is already granted, audio starts and the service is bound right away.
		// Otherwise this happens later in onRequestPermissionsResult.
		checkRecordPermission();
		// A newly created room asks for title, lock and password first. Its confirm button
		// performs the first login.
		if (roomParams.isCreatRoom) {
			showRoomLockDialog();
		}
	}

	/**
	 * Creates the popups and dialogs once per activity. The handlers below reuse these instances
	 * instead of building new ones each time.
	 */
	private void initViews() {
		passwordHint = "请输入房间密码";
		top_bar.setRoomInfo(roomParams.roomName, roomParams.roomId, roomParams.houserHead);
		moreMenu = new RoomMenuPopup(this, this);
		popupWindow = new SongListDialog(this);
		songsLibDialog = new SongsLibFragmentDialog();
		giftDialog = new GiftDialog(this);
		setRoomBackground(roomParams.room_bg);
		layoutResizeHelper = new SoftInputDialog(this);
		// The listener tracks keyboard and emoji panel visibility to hide the gift area and to
		// restore the mic note.
		layoutResizeHelper.setLayoutResizeListener(softKeyboardListener);
	}

	/**
	 * 更改房间背景图片
	 *
	 * @param position
	 */
	public void setRoomBackground(int position) {
		// Builds a drawable name from the index and looks it up by name; for example, index 2
		// becomes ktv_room_bg2. getIdentifier returns 0 when no drawable has that name.
		root_view.setImageResource(getDrawableId("ktv_room_bg" + position));
	}

	/**
	 * Listens for Wi-Fi state, Wi-Fi network state and connectivity broadcasts. The static
	 * listener and the receiver are both removed in onDestroy.
	 */
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		NetWorkStateChangeReceiver.addListener(this);
		networkReceiver = new NetWorkStateChangeReceiver();
		registerReceiver(networkReceiver, filter);
	}

	private AudioManager audioManager;

	/**
	 * Puts audio into communication mode for the room. The same manager is later used by onKeyDown
	 * to change the music stream.
	 */
	private void initAudioManager() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		assert audioManager != null;
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	/**
	 * Does nothing on devices the helper reports as unsupported. Otherwise it opens and configures
	 * the audio path and then stops recording, so the microphone stays off until setAudioRecording
	 * turns it on.
	 */
	private void setupAudioHelper() {
		if (audioHelper.isSupported()) {
			audioHelper.open();
			audioHelper.configureInput();
			audioHelper.configureOutput();
			audioHelper.reset();
			audioHelper.stopRecording();
		}
	}

	// 设置手机键盘高度
	private void setupVolumeControl() {
		// Saves the visible keyboard height each time the keyboard appears, so later layouts can
		// reuse it. Hiding the keyboard changes nothing.
		ActivityUtil.observeKeyboard(this, new ActivityUtil.KeyboardListener() {
			@Override
			public void onKeyboardShown(int visibleHeightFromBottom) {
				KeyboardHeightStore.saveKeyboardHeight(KTVRoomActivity.this, visibleHeightFromBottom);
			}

			@Override
			public void onKeyboardHidden(int visibleHeightFromBottom) {
			}
		});
	}

	private void pauseMusicPlayer() {
		// Sends the standard music-service command broadcast with command=pause.
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		sendBroadcast(intent);
	}

	/**
	 * 检查是否允许录音
	 */
	private void checkRecordPermission() {
		// Request code 122 is the one handled in onRequestPermissionsResult.
		boolean hasPermission = hasRecordPermission(122);
		if (hasPermission) {
			startRoomAudio();
		}
	}

	/**
	 * Reached directly when the permission is already granted, or from the permission result once
	 * it is granted.
	 */
	private void startRoomAudio() {
		LiveSdkManager.getInstance().startKtvPlayer();
		bindRoomService();
	}

	/**
	 * The service is both started and bound, so it keeps running after unbinding until finish or
	 * onDestroy stops it. Binding triggers RoomServiceConnection, which calls enterRoom.
	 */
	private void bindRoomService() {
		if (serviceConnection != null) {
			return;
		}
		serviceConnection = new RoomServiceConnection();
		Intent i = new Intent(this, RoomService.class);
		startService(i);
		bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 由{@link RoomServiceConnection}的{@code onServiceConnected}进入调用
	 */
	public void enterRoom() {
		// 连接Service后，Activity绑定当前Service
		roomService.bindRoom(this, roomParams);
	}

	/**
	 * Pauses only when the current song belongs to this user; otherwise no local MV is playing.
	 * Called from onStop.
	 */
	public void pauseMvIfPlaying() {
		if (SongManager.getInstance().isMyPlayingSong()) {
			KtvPlayer.getInstance().pauseMv();
			mVideoLayout.setPauseSong(false);
		}
	}

	/**
	 * Resets the video area to mode 0 and shows the create-room dialog. On confirm it updates the
	 * title and params, hands the password to the service and logs in with enterAfterSuccess set
	 * to true, so the service must be connected by then.
	 */
	public void showRoomLockDialog() {
		setVideoLayoutMode(0);
		roomLockDialog = new CreateKtvRoomDialog(this,
				new CreateRoomParamsListener() {
					@Override
					public void onCreateRoomParams(String title, int auth, String pwd) {
						top_bar.setRoomName(title);
						roomParams.roomName = title;
						roomService.setPassword(pwd);
						roomParams.lockStatus = auth;
						roomService.loginRoomServer(true);
					}
				});
		roomLockDialog.show();
	}

	/**
	 * 检查录音权限
	 */
	private boolean hasRecordPermission(int requestCode) {
		Log.i("KTVRoomActivity", "checkSelfPermission android.permission.RECORD_AUDIO " + requestCode);
		if (PermissionChecker.checkSelfPermission(KTVRoomActivity.this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(KTVRoomActivity.this, new String[]{
					Manifest.permission.RECORD_AUDIO}, requestCode);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, or any request code other than 122, goes to the base class. A
		// denial shows an error dialog whose button or dismissal closes the room.
		if (grantResults.length > 0) {
			switch (requestCode) {
				case 122: {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						startRoomAudio();
					} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
						showErrorDialog("请到设置中打开麦克风权限");
					}
					return;
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Hands the media settings and the time they were received to the video layout, then logs the
	 * four fields.
	 */
	public void setMediaControl(MediaSet.Builder settings, long receiptTime) {
		mVideoLayout.applySongState(settings, receiptTime);
		Log.i("ktvdev", "==setMediaControl=  ------------- songPlay==" + settings.songPlay);
		Log.i("ktvdev", "==setMediaControl=------------primaryAndAccompany==" + settings.primaryAndAccompany);
		Log.i("ktvdev", "==setMediaControl=----------songVolume==" + settings.songVolume);
		Log.i("ktvdev", "==setMediaControl=-------------singerVolume==" + settings.singerVolume);
	}

	/**
	 * 弹出输入密码框
	 */
	public void showPasswordInput(final String title, final boolean enterAfterSuccess) {
		// Hides a dialog that is still showing, for example the one that reopens itself after an
		// empty submission, so two password dialogs never stack.
		if (passwordDialog != null && passwordDialog.isShowing()) {
			passwordDialog.hide();
		}
		final EditText input = (EditText) View.inflate(this, R.layout.ktv_pwd_edittext, null);
		KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(KTVRoomActivity.this);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setView(input).setNegativeButton("取消");
		builder.setPositiveButton("确定");
		builder.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
				case -1:
					String pwd = input.getText().toString();
					// An empty password only shows a toast and opens the same dialog again with
					// the same title and flag.
					if (TextUtils.isEmpty(pwd)) {
						ToastUtils.showQuickToast(KTVRoomActivity.this, "密码不能为空");
						showPasswordInput(title, enterAfterSuccess);
					} else {
						// The password goes to the service before the login call that uses it. The
						// hint then changes so that a password error reopens the dialog with the
						// retry text.
						roomService.setPassword(pwd);
						roomService.loginRoomServer(enterAfterSuccess);
						passwordHint = "密码错误，请重新输入";
					}
					break;
				case -2:
					// Cancelling the password prompt leaves the room.
					finishRoom();
					break;
				}
			}
		});
		passwordDialog = builder.show();
		// The keyboard is toggled 300 ms later, after the dialog is on screen.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AppUtils.toggleKeyboard(KTVRoomActivity.this);
			}
		}, 300);
	}

	/**
	 * Both the OK button and any dismissal close the room, so this dialog is only used for errors
	 * that end the session.
	 */
	public void showErrorDialog(final String message) {
		AppUtils.createDialog(this, message, getString(R.string.li_btn_ok), null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishRoom();
			}
		}, new KtvAlertDialog.OnDismissCallback() {

			@Override
			public void onDismiss() {
				finishRoom();
			}
		}, false);
	}

	/**
	 * Informational dialog with a single OK button and no action attached.
	 */
	public void showMessageDialog(String msg) {
		AppUtils.createDialog(this, msg, getString(R.string.li_btn_ok), null, null, null, true);
	}

	/**
	 * @see VideoLayout
	 */
	public void setVideoLayoutMode(int mode) {
		mVideoLayout.setVideoLayout(mode);
	}

	/**
	 * Showing the next-song view also clears any pause overlay by passing false for all three
	 * input flags.
	 */
	public void showNextSongView(boolean playing) {
		Log.i("ktvdev233", "-*************showNextSongView******----" + playing);
		mVideoLayout.showNextSongView(playing);
		updateInputState(false, false, false);
	}

	/**
	 * If this user's song has not started yet and the room setting says play (songPlay 1), a
	 * Setting event with level 2 and the given delay as timeout is posted. In every other case
	 * songPlay is forced to 0 and the current media settings are sent to the service.
	 */
	public void sendPlaySong(long delay) {
		if (SongManager.getInstance().isMyPlayingSong() && !isStarted()
				&& roomInfo.mediaSettings.songPlay == 1) {
			RoomUpdates.Setting setting = new RoomUpdates.Setting("");
			setting.level = 2;
			setting.enabled = true;
			setting.timeout = delay;
			EventBusManager.getInstance().post(setting);
		} else {
			roomInfo.mediaSettings.songPlay = 0;
			roomService.sendMediaAction(roomInfo.mediaSettings.songPlay,
					roomInfo.mediaSettings.primaryAndAccompany,
					roomInfo.mediaSettings.songVolume, roomInfo.mediaSettings.singerVolume);
		}
	}

	/**
	 * Acts only while isSongPlaying is set. If isInForeground is also true, the seat action is
	 * sent, the layout switches to mode 1 on the UI thread, and then either the local MV is paused
	 * or media action (0, 1, 0.7, 0.7) is sent, depending on isStarted. If isInForeground is
	 * false, only the MV is paused.
	 */
	public void pauseSongIfAllowed() {
		if (isSongPlaying && isInForeground) {
			roomService.sendSeatAction(1, 1);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setVideoLayoutMode(1);
				}
			});
			if (!isStarted()) {
				KtvPlayer.getInstance().pauseMv();
				mVideoLayout.setPauseSong(true);
			} else {
				Log.i("ktvdev233", "-********************sendKtvPlay***********----");
				roomService.sendMediaAction(0, 1, 0.7F, 0.7F);
			}
		} else if (isSongPlaying && !isInForeground) {
			KtvPlayer.getInstance().pauseMv();

		}
	}

	public void updateInputState(boolean faceShowing, boolean sureShowing, boolean inputFoucused) {
		mVideoLayout.showPauseLayout(faceShowing, sureShowing, inputFoucused);
	}

	public void playSongData(Songs playingSong, boolean toggleAccompany) {
		mVideoLayout.showUpcomingSong(playingSong, toggleAccompany);
	}


	public void showMediaControl(boolean visible) {
		mVideoLayout.showMediaControl(visible);
	}

	/**
	 * Wires the bottom bar, the video layout and the top bar to their listener objects, which are
	 * declared at the end of the class.
	 */
	private void bindListeners() {
		mRoomBottomBar.setOnBottomBarListener(bottomBarListener);
		mVideoLayout.setVideoLayoutListener(videoLayoutListener);
		top_bar.setOnTopBarListener(new TopBar.TopBarListener() {
			@Override
			public void onCloseClicked() {
				// A master must confirm before leaving. Anyone else leaves at once.
				if (RoomUserManager.getInstance().isSelfMaster()) {
					confirmExit();
				} else {
					finishRoom();
				}
			}

			@Override
			@SuppressLint("NewApi")
			public void onOperationClicked() {
				moreMenu.showAsDropDown(top_bar.operationView);
			}
		});
	}

	/**
	 * Only the positive button (-1) closes the room. Cancelling just dismisses the dialog.
	 */
	private void confirmExit() {
		AppUtils.createDialog(this, "您确定要退出当前房间吗?", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == -1)
					finishRoom();
			}
		}, null, true);
	}

	/**
	 * Looks up a drawable by name in this app's package and returns 0 when it is missing.
	 */
	public int getDrawableId(String picname) {
		Context ctx = getBaseContext();
		int id = getResources().getIdentifier(picname, "drawable", ctx.getPackageName());
		return id;
	}

	/**
	 * Returns the same handler that startCountDown, stopCountDown and the delayed tasks use.
	 */
	public Handler getMessageHandler() {
		return handler;
	}

	/**
	 * Forwards to the video layout's scheduled hiding of its controls.
	 */
	public void resetVideoLayout() {
		mVideoLayout.scheduleHideControls();
	}

	@Override
	public void onClick(View v) {
		// 房间未连上时，不可点击任何按钮
		if (roomInfo == null) {
			return;
		}
		int id = v.getId();
		// The settings dialog is created once and then refreshed with the current member count and
		// password each time it opens. Confirming stores the new size locally and sends size,
		// password, background status and type 3 through the service.
		if (id == R.id.setting_tv) {
			moreMenu.dismiss();
			if (roomSettingsDialog == null)
				roomSettingsDialog = new RoomSetDialog(this, roomInfo.memberCount,
						roomService.getPassword());
			roomSettingsDialog.selectType(roomInfo.memberCount, roomService.getPassword());
			roomSettingsDialog.setOnRoomSetClick(new RoomSetDialog.RoomSetListener() {
				@Override
				public void onRoomSetConfirmed(int newSize, String pwd) {
					roomInfo.memberCount = newSize;
					roomService.sendChatMessage(newSize, pwd, roomInfo.status, 3);
				}
			});
		} else if (id == R.id.closure_tv) {
			// A new closure popup is created on each click. It shows "--" for host name and id
			// while the host is not known.
			moreMenu.dismiss();
			ClosurePopuWindow menu = new ClosurePopuWindow(this);
			menu.showAtLocation(mRoomBottomBar, Gravity.BOTTOM, 0, 0);
			RoomUserInfo hostInfo = RoomUserManager.getInstance().getHostUserInfo();
			if (hostInfo == null) {
				menu.bindRoomInfo(roomParams.roomName, roomParams.roomId + "", "--", "--");
			} else {
				menu.bindRoomInfo(roomParams.roomName, roomParams.roomId + "", hostInfo.nickname, hostInfo.uid
						+ "");
			}

		} else if (id == R.id.report_tv) {
			// Report type 1 targets the room and its host. The reporter fields come from the
			// logged-in SDK user.
			moreMenu.dismiss();
			RoomUserInfo hostInfo = RoomUserManager.getInstance().getHostUserInfo();
			String userName = hostInfo == null ? "--" : hostInfo.nickname;
			createReportDialog(1, roomParams.roomName, userName,
					roomParams.roomId,
					LiveSdkManager.getInstance().getNickname(),
					LiveSdkManager.getInstance().getHeadImgMid(),
					LiveSdkManager.getInstance().getUid(),
					roomParams.roomId);
		} else if (id == R.id.collection_tv) {
			moreMenu.dismiss();
			// Toggles the collection state as the menu currently shows it. This method does not
			// update the menu afterwards.
			if (moreMenu.isCollected()) {
				roomOperator.cancelRoomCollection(roomParams.uid, roomParams.roomId);
			} else {
				roomOperator.collectRoom(roomParams.uid, roomParams.roomId);
			}
		} else if (id == R.id.share_tv) {
			if (roomParams.roomId == 0) {// 房间ID为0不可分享
				return;
			}
			moreMenu.dismiss();
			// The share window is created once and gets fresh share info every time it opens.
			if (shareWindow == null) {
				shareWindow = new SharePopupWindow(this);
			}
			shareWindow.setShareInfo(
					roomInfo.expireTime,
					roomParams.roomId,
					RoomUserManager.getInstance().getHostId(),
					roomParams.houserHead);
			shareWindow.showAtLocation(mRoomBottomBar, Gravity.BOTTOM, 0, 0);
		} else if (id == R.id.bg_tv) {
			moreMenu.dismiss();
			// onSelect only previews a background. onConfirm commits a changed index to
			// roomInfo.status and sends it with the current size and password. onDismiss restores
			// the committed background if a different one was being previewed.
			if (backgroundPicker == null)
				backgroundPicker = new BackgroundPickerDialog(KTVRoomActivity.this, roomInfo.status);
			backgroundPicker.selectIndex(roomInfo.status);
			backgroundPicker.setmOnItemClickListener(new BackgroundPickerDialog.BackgroundSelectListener() {

				@Override
				public void onSelect(int position) {
					setRoomBackground(position);
				}

				@Override
				public void onConfirm(int position) {
					if (position != roomInfo.status) {
						roomInfo.status = position;
						setRoomBackground(roomInfo.status);
						roomService.sendChatMessage(roomInfo.memberCount,
								roomService.getPassword(), roomInfo.status, 3);
					}
				}

				@Override
				public void onDismiss(int position) {
					if (position != roomInfo.status) {// 取消时恢复原背景
						setRoomBackground(roomInfo.status);
					}
				}
			});

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with hideAll in onStop, so gift animations run only while the screen is visible.
		mGiftShowContainer.showAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the voice-call stream to 9 when its maximum is 10 or more, otherwise to one below
		// the maximum; for example, a maximum of 15 gives 9 and a maximum of 7 gives 6.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//得到当前音频管理器
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		Log.i("ktvdev7979", "=======STREAM_VOICE_CALL=======max========" + maxVolume);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume >= 10 ? 9 : maxVolume - 1,
					AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES);
		} catch (Exception e) {
			// If the volume cannot be set, and on Android 7.0 or later the app lacks notification
			// policy access, a dialog offers two choices. The negative button (-2) leaves the
			// room; the positive button (-1) opens the Do Not Disturb access settings in a new
			// task.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
					//如果系统是android 7.0以上，并且勿扰模式禁止其他app调整音量，则弹出设置勿扰模式解除对话框
					AppUtils.createDialog(KTVRoomActivity.this, "当前为静音模式，请关闭勿扰"
							, "去设置", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case -2:
											finishRoom();
											break;
										case -1:
											Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											getApplicationContext().startActivity(intent);
											break;
									}
								}
							}, new KtvAlertDialog.OnDismissCallback() {
								@Override
								public void onDismiss() {

								}
							}, false);
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("ktvdev7979", "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides gift animations and pauses this user's own MV while the screen is not visible.
		mGiftShowContainer.hideAll();
		pauseMvIfPlaying();
	}


	@Override
	public void finish() {
		// Detaches the activity from the service before unbinding, then stops the service.
		// serviceConnection is set to null so that onDestroy skips the same steps.
		if (serviceConnection != null) {
			if (roomService != null) {
				roomService.bindRoom(null, null);
			}
			unbindService(serviceConnection);
			serviceConnection = null;
			stopService(new Intent(this, RoomService.class));
		}
		EventBusManager.getInstance().unregister(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes the network listener and receiver from registerNetworkReceiver. If finish has
		// already run, serviceConnection is null and the service steps are skipped.
		EventBusManager.getInstance().unregister(this);
		NetWorkStateChangeReceiver.removeListener(this);
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		if (serviceConnection != null) {
			if (roomService != null) {
				roomService.bindRoom(null, null);
			}
			unbindService(serviceConnection);
			serviceConnection = null;
			stopService(new Intent(this, RoomService.class));
		}
		// The more-menu popup gets its own unregister call when the activity is destroyed.
		if (moreMenu != null) {
			moreMenu.unregister();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Results go only to the song library dialog; the base class is not called.
		if (songsLibDialog != null) {
			songsLibDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void setMicNoteVisible(boolean visible) {
		// The animator is built once, on first use, and reused by later calls.
		if (micNoteAnimator == null) {
			micNoteAnimator = new ScrollAnimator(mic_note_iv);
			micNoteAnimator.configure(2, 0.0F, AppUtils.dpToPx(this, 6.0F));
			micNoteAnimator.setStartDelay(0L);
			micNoteAnimator.setSpeed(30);
			micNoteAnimator.setRepeatCount(ValueAnimator.INFINITE);
			micNoteAnimator.setInterpolator(new DecelerateInterpolator());
		}

		// The icon is made visible only when no keyboard or emoji panel covers the screen, but the
		// animation always starts. softKeyboardListener shows the icon once the panel closes.
		if (visible) {
			if (!isPanelShowing) {
				mic_note_iv.setVisibility(View.VISIBLE);
			}
			micNoteAnimator.start();
			isMicNoteAnimating = true;
		} else {
			// Hiding stops the animation and clears the flag, so no delayed re-show is scheduled
			// later.
			mic_note_iv.setVisibility(View.GONE);
			micNoteAnimator.stop();
			isMicNoteAnimating = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed. They change STREAM_MUSIC and set the player volume to that
		// level times the service ratio, truncated: a level of 10 with a ratio of 6.6 gives 66.
		// The player volume is set only while roomService is connected.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			Log.i("ktvdev7979", "----Volume-------" + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			if (roomService != null) {
				KtvPlayer.getInstance().setVolume((int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * roomService.getVolumeRatio()));
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			Log.i("ktvdev7979", "----Volume-------" + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			if (roomService != null) {
				KtvPlayer.getInstance().setVolume((int) (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * roomService.getVolumeRatio()));
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	public void startCountDown() {
		// Starts the one-second progress loop: message 1 reposts itself in handleMessage until it
		// is removed.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	public void stopCountDown() {
		// Removes every pending message and runnable on the handler, not only the progress loop.
		// This also cancels micNoteHideTask and the delayed network toast.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes handled: 1 progress polling, 2 and 5 hide buffering, 3 skip song, 4 show
		// buffering, 6 MV open result, and 7 progress update. Of these, this class itself sends
		// only message 1.
		switch (msg.what) {
			case 1:
				// 每秒轮询一次播放进度
				Log.i("ktvdev", "----------WHAT_COUNT_DOWN_PROGRESS-----------------");
				KtvPlayer.getInstance().getMvProgress();
				handler.sendEmptyMessageDelayed(1, 1000);
				return true;
			case 2:
				mVideoLayout.hideBuffering();
				return true;
			case 3:
				// Skipping a song also stops the progress loop, so polling does not continue for a
				// song that is no longer playing.
				SongManager.getInstance().skipSong();
				handler.removeMessages(1);
				return true;
			case 4:
				// Buffering is shown only when the room media setting is not playing (songPlay 0),
				// and only once roomInfo and its settings exist.
				if (roomInfo != null && roomInfo.mediaSettings != null
						&& roomInfo.mediaSettings.songPlay == 0) {
					mVideoLayout.showBuffering();
				}
				return true;
			case 5:
				mVideoLayout.hideBuffering();
				return true;
			case 6:
				// msg.obj must be a Boolean. A failed open hides buffering, shows a toast, skips
				// the song and stops polling. A successful open sets the player's music volume to
				// 0.
				boolean opened = (Boolean) msg.obj;
				if (!opened) {
					mVideoLayout.hideBuffering();
					Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
					SongManager.getInstance().skipSong();
					handler.removeMessages(1);
				} else {
					KtvPlayer.getInstance().musicVol(0.0F);
				}
				return true;
			case 7:
				// 更新进度条与已唱时长
				float movePercent = (Float) msg.obj;
				System.err.println("progress = " + movePercent);
				mPbVideo.setProgress((int) (movePercent * 10000));
				mTvVideoDuration.setText(formatDuration(songDuration));
				singerPosition = (int) (songDuration * movePercent);
				mTvVideoPlayedDuration.setText(formatDuration(singerPosition));
				return true;
		}
		return false;
	}

	/**
	 * Song length in seconds, the unit formatDuration expects. saveRecord resets it to 0 after a
	 * type 1 record.
	 */
	public int songDuration;
	/**
	 * Seconds sung so far, computed in message 7. A type 1 record counts the song as sung when it
	 * is above 2.
	 */
	protected int singerPosition;
	/**
	 * Wall-clock milliseconds at which this user's song started, set in onNextSongResult and used
	 * as the record's ctime.
	 */
	public long songStartTime;

	/**
	 * 监听网络状态
	 */
	@Override
	public void onNetStateChanged(NetWorkStateChangeReceiver.NetType type, boolean connected) {
		// Only events of type ENABLE are handled. A disconnected report posts a data-usage toast
		// after 8 seconds; it is skipped while the handler does not yet exist.
		if (type != NetWorkStateChangeReceiver.NetType.ENABLE) {
			return;
		}
		if (!connected) {
			if (handler == null) {
				return;
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SongSuccessToast.showSuccessToast(KTVRoomActivity.this, "您正在使用手机流量观看KTV房间");
				}
			}, 8000);
		}
	}

	public void setupRemoteVideo(final int uid) {
		Log.i("0ktvdev", "----------setupRemoteVideo-----------------");
		// Without an RTC engine the error dialog is shown, and closing it leaves the room.
		if (KtvPlayer.getInstance().getmRtcEngine() == null) {
			showErrorDialog("发生错误");
			return;
		}
		mVideoLayout.setupRemoteVideo2(getBaseContext(), uid);
		// The layout switches to remote-video mode 2 only while isInForeground is set. The view is
		// attached either way.
		if (isInForeground) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setVideoLayoutMode(2);
				}
			});
		}
	}

	public void setUserVideoEnabled(final int uid, boolean enabled) {
		mVideoLayout.setRemoteVideoMuted(uid, enabled);
	}

	public void onAudioStatusChanged(int videoStatus, int delay, int audioStatus) {
		// Either a delay above 1 or an audio status above 1 turns the network-error animation on.
		// Otherwise it is turned off.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (delay > 1 || audioStatus > 1) {
					mVideoLayout.animateNetError(true);
				} else {
					mVideoLayout.animateNetError(false);
				}
			}
		});
	}

	public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
		// In these volume reports uid 0 stands for the local user. A volume above 60 counts as
		// speaking, and a row is refreshed only when the speaking state changes. The strip's row is
		// found by uid, as its list lags one second behind getSortedUsers; a user it does not show
		// yet gets no row refreshed.
		for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
			// Both lists are read again for every entry of the report.
			ArrayList<RoomUserInfo> roomUserInfos = RoomUserManager.getInstance().getSortedUsers();
			ArrayList<RoomUserInfo> viewRoomUserInfos = ktvRoomUsersView.getUsers();
			if (speaker.uid == 0) {
				RoomUserInfo roomUserInfo = RoomUserManager.getInstance().getRoomUser(LiveSdkManager.getInstance().getUid());
				if (roomUserInfo == null) {
					return;
				}
				final int selfIndex = ktvRoomUsersView.indexOfUid(LiveSdkManager.getInstance().getUid());
				final RoomUserInfo viewRoomUserInfo = selfIndex < 0 ? roomUserInfo : viewRoomUserInfos.get(selfIndex);
				if (speaker.volume > 60 && !roomUserInfo.isSpeaking) {
					roomUserInfo.isSpeaking = true;
					viewRoomUserInfo.isSpeaking = true;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ktvRoomUsersView.refreshItem(selfIndex);
						}
					});
					// MuteState(true) is posted only when the local user starts speaking.
					// MuteState(false) is posted on every quiet report, whether or not the state
					// changed.
					EventBusManager.getInstance().post(new RoomStates.MuteState(true));
				}
				if (speaker.volume <= 60) {
					if (roomUserInfo.isSpeaking) {
						roomUserInfo.isSpeaking = false;
						viewRoomUserInfo.isSpeaking = false;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ktvRoomUsersView.refreshItem(selfIndex);
							}
						});
					}
					EventBusManager.getInstance().post(new RoomStates.MuteState(false));
				}

			} else {
				for (int i = 0; i < roomUserInfos.size(); i++) {
					final RoomUserInfo roomUserInfo = roomUserInfos.get(i);
					final int index = ktvRoomUsersView.indexOfUid(roomUserInfo.uid);
					// A remote speaker is updated only if it appears in the sorted room list and
					// already has a row in the strip.
					if (speaker.uid == roomUserInfo.uid && index >= 0) {
						final RoomUserInfo viewRoomUserInfho = viewRoomUserInfos.get(index);
						if (speaker.volume > 60&&!roomUserInfo.isSpeaking) {
							roomUserInfo.isSpeaking = true;
							viewRoomUserInfho.isSpeaking = true;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ktvRoomUsersView.refreshItem(index);
								}
							});
						}
						if (speaker.volume <= 60&&roomUserInfo.isSpeaking) {
							roomUserInfo.isSpeaking = false;
							viewRoomUserInfho.isSpeaking = false;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ktvRoomUsersView.refreshItem(index);
								}
							});
						}
					}
				}
			}
		}
	}

	/**
	 * Turning recording on has an effect only while the current song is this user's. Turning it
	 * off always stops recording.
	 */
	public void setAudioRecording(boolean enable) {// 控制当前是否可以说话
		if (enable) {
			if (SongManager.getInstance().isMyPlayingSong()) {
				audioHelper.startRecording();
			}
		} else {
			audioHelper.stopRecording();
		}
	}

	/**
	 * 关闭接口
	 */
	protected void finishRoom() {
		// The room is closed through the service before the player is torn down. The handler queue
		// is cleared so no delayed task runs against a finishing activity, and finish then unbinds
		// and stops the service.
		if (roomService != null) {
			roomService.closeRoom();
		}
		RoomLog.info("KTVRoomActivity", getClass(), "finishRoom", "over");
		KtvPlayer.getInstance().closeMv();
		KtvPlayer.getInstance().leaveChannel();
		KtvPlayer.getInstance().onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		finish();
	}

	/**
	 * 文本行内的礼物发送消息
	 */
	public void sendGiftMessage(RoomUserInfo fromUser, RoomUserInfo toUser, String giftName,
                                String giftIcon, int count) {
		// Adds a type 3 gift line to the public panel. When this user is the sender the receiver
		// becomes a recent user, and when this user is the receiver the sender does; both happen
		// if the user is both.
		if (mPublicMessagePanel != null) {
			RoomMessageAdapter.MessageItem item = new RoomMessageAdapter.MessageItem();
			item.sender = fromUser;
			item.target = toUser;
			item.content = "送给";
			item.imageUrl = giftIcon;
			item.count = count;
			item.type = 3;
			addPublicMessage(item);

			if (fromUser.uid == LiveSdkManager.getInstance().getUid()) {
				RecentUserManager.getInstance().addRecentUser(toUser);
			}
			if (toUser.uid == LiveSdkManager.getInstance().getUid()) {
				RecentUserManager.getInstance().addRecentUser(fromUser);
			}
		}
	}

	/**
	 * Builds a report menu with two reasons, which submit code 1 and code 2. Type is 1 when called
	 * from the room menu and 2 when called from onEventReportUser.
	 */
	protected ReportDialog createReportDialog(int type, final String userName, final String userImg,
                                              final long userid, final String reportName, final String reportImg, final long reportid, final long rid) {
		final ReportDialog.Builder builder = new ReportDialog.Builder(KTVRoomActivity.this);
		builder.addItem(getResources().getText(R.string.room_legal_edge),
				new ReportDialog.ItemClickListener() {

					@Override
					public void onItemClick(ReportDialog.MenuItem item) {
						submitReport(userName, userImg, userid, reportName, reportImg, reportid, type,
								1, rid);
					}
				});
		builder.addItem(getResources().getText(R.string.room_sex), new ReportDialog.ItemClickListener() {

			@Override
			public void onItemClick(ReportDialog.MenuItem item) {
				submitReport(userName, userImg, userid, reportName, reportImg, reportid, type,
						2, rid);
			}
		});
		builder.setDefaultTitle();
		return builder.show4();
	}

	/**
	 * Builds the action menu that masters and admins see for another user. It has view info, mute
	 * or unmute, kick, suspend (self admin only) and transfer (self master only).
	 */
	protected ReportDialog createUserMenu(final RoomUserInfo user) {
		final ReportDialog.Builder builder = new ReportDialog.Builder(KTVRoomActivity.this);
		builder.addItem("查看用户信息", new ReportDialog.ItemClickListener() {

			@Override
			public void onItemClick(ReportDialog.MenuItem item) {
				// Reposts the user as a speaking UserSpeak after 300 ms, so
				// onEventHandleRoomUserInfoDialog opens the info dialog instead of this menu
				// again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						EventBusManager.getInstance().post(new RoomEvents.UserSpeak(user, user.uid, true));
					}
				}, 300);
			}
		});
		// The label reads unmute when either the master or the super admin has the user muted
		// (type 1), and mute otherwise.
		builder.addItem((user.masterUnvoiceType == 1 || user.superAdminUnvoiceType == 1) ? "解禁" : "禁麦", new ReportDialog.ItemClickListener() {

			@Override
			public void onItemClick(ReportDialog.MenuItem item) {
				// A target whose isAdministrators is 0 is refused with a permission toast before
				// anything is sent.
				if (user.isAdministrators == 0) {
					showToast("权限不够，无法操作");
					return;
				}
				if (roomService == null) {
					return;
				}
				// A self admin sends 12 then 8 to lift both kinds of mute, or 11 to mute. Anyone
				// else sends 8 or 7 and cannot lift a super-admin mute. These numbers are also the
				// op.id cases handled in onEventOptionMicCallBack.
				if (RoomUserManager.getInstance().isSelfAdmin()) {
					if (user.isAdministrators == 0) {
						showToast("权限不够，无法操作");
						return;
					}
					if (user.masterUnvoiceType == 1 || user.superAdminUnvoiceType == 1) { //解麦
						roomService.sendUserAction(12, user.uid);
						roomService.sendUserAction(8, user.uid);
					} else {
						roomService.sendUserAction(11, user.uid);
					}
				} else {
					if (user.isAdministrators == 0) {
						showToast("权限不够，无法操作");
						return;
					}
					if (user.superAdminUnvoiceType == 1) {
						showToast("权限不够，无法操作");
						return;
					}
					if (user.masterUnvoiceType == 1) {//解麦
						roomService.sendUserAction(8, user.uid);
					} else {
						roomService.sendUserAction(7, user.uid);
					}
				}

			}
		});
		builder.addItem("踢出房间", new ReportDialog.ItemClickListener() {

			@Override
			public void onItemClick(ReportDialog.MenuItem item) {
				if (user.isAdministrators == 0) {
					showToast("权限不够，无法操作");
					return;
				}
				// Kicks through LiveApi with type 1 for this room; the result arrives as an
				// AdminOperation event.
				roomOperator.kickUser(1, user.uid, roomParams.roomId);
			}
		});
		if (RoomUserManager.getInstance().isSelfAdmin()) {
			builder.addItem("封停", new ReportDialog.ItemClickListener() {

				@Override
				public void onItemClick(ReportDialog.MenuItem item) {
					if (user.isAdministrators == 0) {
						showToast("权限不够，无法操作");
						return;
					}
					roomOperator.superSuspendUser(user.uid, user.nickname, user.headImgMid);
				}
			});
		}

		if (RoomUserManager.getInstance().isSelfMaster()) {
			builder.addItem("设为房主", new ReportDialog.ItemClickListener() {

				@Override
				public void onItemClick(ReportDialog.MenuItem item) {
					// Transfer needs a second confirmation, and only the positive button (-1)
					// sends the room action.
					AppUtils.createDialog(KTVRoomActivity.this, "确定要转让房间吗？", "确定", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == -1) {
								roomService.sendRoomAction(user.uid);
							}
						}
					}, null, false);
				}
			});

		}
		return builder.show4();
	}

	/**
	 * The thank-you toast is shown before the request returns. A failed submission is reported
	 * later by onEventReport.
	 */
	protected void submitReport(String userName, final String userImg, final long userid, final String reportName, final String reportImg, final long reportid, int type, int code, long rid) {
		showToast("感谢您的举报，我们会马上处理");
		roomOperator.submitReport(userid, userImg, userName, reportid, reportImg, reportName, type, code, rid);
	}

	/**
	 * 保存记录
	 *
	 * @param type
	 */
	public void saveRecord(int type) {
		// Type 1 uploads a sing record for the playing song, type 2 a skip record, and type 3 a
		// mic-time record. Room category is 1 for room ids above 1000 and 0 otherwise; for
		// example, 1001 gives 1 and 1000 gives 0.
		if (type == 1) {//点歌录音
			if (roomService == null) {
				return;
			}
			SelectSingRecordBean bean = new SelectSingRecordBean.Builder().setUuid(roomInfo.expireTime).setModid().setCtime(songStartTime)
					.setRoomCate(roomParams.roomId > 1000 ? 1 : 0).setUid(Long.valueOf(SongManager.getInstance().getPlayingSong().userId)).setSongID(SongManager.getInstance().getPlayingSong().songId).setIsSong(singerPosition > 2 ? 1 : 0)
					.setRoomid(roomParams.roomId).setSongDuration(songDuration).setSingerDuration(singerPosition).setSongName(SongManager.getInstance().getPlayingSong().musicName)
					.setStarName(SongManager.getInstance().getPlayingSong().singer).build();

			UserBehaviorReporter sender = new UserBehaviorReporter();
			sender.uploadRecord(bean);
			// Clearing both values after the upload means the next song's record starts from zero.
			songDuration = 0;
			singerPosition = 0;
		} else if (type == 2) {// 切歌结果

			if (roomService == null) {
				return;
			}
			CutMusicRecordBean bean = new CutMusicRecordBean.Builder().setModid().setUuid(roomInfo.expireTime).setRoomid(roomParams.roomId)
					.setRoomCate(roomParams.roomId > 1000 ? 1 : 0).setSongID(SongManager.getInstance().getPlayingSong().songId).setUid(Long.valueOf(SongManager.getInstance().getPlayingSong().userId))
					.setCutUid(roomParams.uid).build();
			UserBehaviorReporter sender = new UserBehaviorReporter();
			sender.uploadRecord(bean);
		} else if (type == 3) {// 开麦,关麦的记录记录

			// Talk time is in whole seconds; for example, opening at 10000 ms and closing at 75000
			// ms gives 65. Setting micOpenTime back to 0 marks that no open period is pending,
			// which callers check before calling saveRecord(3).
			OpenMicRecordBean bean = new OpenMicRecordBean.Builder().setModid().setUuid(roomInfo.expireTime).setRoomid(roomParams.roomId)
					.setRoomCate(roomParams.roomId > 1000 ? 1 : 0).setUid(roomParams.uid)
					.setTalkDuration((micCloseTime - micOpenTime) / 1000).build();
			UserBehaviorReporter sender = new UserBehaviorReporter();
			sender.uploadRecord(bean);
			micOpenTime = 0;
		}
	}

	/**
	 * Wall-clock milliseconds of the last mic open and close. A micOpenTime of 0 means no open
	 * period is waiting to be recorded.
	 */
	public long micOpenTime, micCloseTime;

	/**
	 * Set only by onCountdownFinish and cleared by onNextSongResult and onReSingClick. It gates
	 * pausing, remote-video mode and the play callback.
	 */
	private boolean isInForeground;
	/**
	 * Set to false by onNextSongResult and onReSingClick and read by pauseSongIfAllowed. No code
	 * in this class sets it to true.
	 */
	public boolean isSongPlaying;
	public UserBehaviorReporter recordSender;

	/**
	 * With the SDK enabled, a GiftCombo event is posted for the gift, which may be null. Otherwise
	 * the configured pay entry activity is opened, if a class name is set.
	 */
	protected void openGift(Gift gift) {
		if (LiveSdk.getInstance().isEnabled()) {
			EventBusManager.getInstance().post(new RoomEvents.GiftCombo(gift));
		} else {
			String entryCls = LiveSdk.getInstance().getPayEntryActivity();
			if (!TextUtils.isEmpty(entryCls)) {
				Intent intent = new Intent();
				intent.setClassName(this, entryCls);
				startActivity(intent);
			}
		}
	}

	/**
	 * Storing the snapshot unlocks onClick. The room id and the host lookup are both taken from
	 * fields of the snapshot, and the head image falls back to the one in the launch params when
	 * the host is not in the user list yet.
	 */
	public void onRoomLogin(RoomUpdates.RoomSnapshot room, MediaSet.Builder settings, boolean enterAfterSuccess) {
		Log.i("ktvdev", "LoginSuccessBro" + room.currentSong);
		roomInfo = room;
		setRoomBackground(roomInfo.status);
		roomParams.roomId = room.updateTime;
		top_bar.setRoomInfo(room.roomName, roomParams.roomId, roomParams.houserHead);
		RoomUserInfo hostInfo = RoomUserManager.getInstance().getRoomUser(room.createTime);
		top_bar.setHouser_head_sv(hostInfo == null ? roomParams.houserHead : hostInfo.headImgMid);
		mVideoLayout.updateSongInfo(room, settings, enterAfterSuccess);
		mVideoLayout.applySongState(settings, 0);
	}

	/**
	 * The message always goes to the private chat helper. When chat input is not focused, the
	 * bottom bar shows the unread count; otherwise the count is updated as read.
	 */
	public void addPrivateMessage(RoomMessageAdapter.MessageItem item) {
		layoutResizeHelper.setMessage(item);
		if (!isChatFocused) {
			mRoomBottomBar.setUnreadNumber(RecentUserManager.getInstance().getSkipCount());
		} else {
			RecentUserManager.getInstance().updateCount(true);
		}
	}

	protected boolean isChatFocused;

	public void addPublicMessage(RoomMessageAdapter.MessageItem item) {
		mPublicMessagePanel.addMessage(item);
	}

	/**
	 * Queues the gift animation with sender, receiver and count from the transaction.
	 */
	public void showGiftAnimation(RoomUpdates.GiftTransaction transaction, Gift gift) {
		mGiftShowContainer.addGift(transaction.sender, transaction.receiver, gift, transaction.count);
	}

	public void onNextSongResult(RoomUpdates.SongQueued result) {
		Log.i("ktvdev233", "-*****************************************-下一首回包-----");
		// The flags are cleared and recording and the mic note are stopped before either branch,
		// so the next song starts from a clean state.
		isSongPlaying = false;
		isInForeground = false;
		mVideoLayout.cancelSongCountdown();
		setAudioRecording(false);
		setMicNoteVisible(false);
		// status为1表示歌曲已全部唱完
		if (result.position == 1) {
			Log.i("ktvdev233", "-**********************结束*******************----");
			mVideoLayout.setSingingText("");
			showNextSongView(false);
			updateInputState(false, mVideoLayout.isRemoteVideoShown(), false);
			showMediaControl(false);
			SongManager.getInstance().setPlayingSong(null);
			EventBusManager.getInstance().post(new RoomUpdates.SongsFinished());
			setVideoLayoutMode(0);
		} else {
			// This user's own next song starts the countdown, records the start time, and either
			// starts recording (mic open) or shows the mic note (mic closed) before the MV is
			// opened. A singer missing from the room list skips the mic step.
			setVideoLayoutMode(3);
			showNextSongView(true);
			Log.i("ktvdev233", "-----Songs----------" + result.song.musicName);
			playSongData(result.song, false);
			mVideoLayout.setSingingText(result.song.musicName + "  " + result.song.singer);
			if (SongManager.getInstance().isMyPlayingSong()) {
				mVideoLayout.startSongCountdown(result.song.musicName);
				songStartTime = System.currentTimeMillis();
				RoomUserInfo info = RoomUserManager.getInstance().getRoomUser(Long.parseLong(result.song.userId));
				if (info != null) {
					if (info.isOpenMic()) {
						setAudioRecording(true);
					} else {
						setMicNoteVisible(true);
					}
				}
				Log.i("ktvdev12", "" + result.song.musicAdd);
				KtvPlayer.getInstance().openMv(result.song.musicAdd);
				Log.i("ktvdev233", "-*********************openMv****************----");
			}
		}
	}

	/**
	 * Durations in seconds are shown as mm:ss, and above 3600 as hh:mm:ss; for example, 125 gives
	 * 02:05 and 3725 gives 01:02:05.
	 */
	public static String formatDuration(long duration) {
		long src = duration;
		if (src > 3600) {
			return String.format(Locale.getDefault(), "%02d:%02d:%02d",
					src / 3600,
					(src % 3600) / 60,
					src % 60);
		} else {
			return String.format(Locale.getDefault(), "%02d:%02d",
					src / 60,
					src % 60);
		}

	}

	@Override
	protected boolean isTitleBarEnabled() {
		// The room uses its own TopBar instead of the base activity's title bar.
		return false;
	}

	public void setRemoteVideoView(int uid) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventChangeRoomOwnerCallBack(RoomUpdates.UserOffline callback) {
		// The old host is demoted, and its weight is set to 100 if it is a singer or 0 otherwise.
		// The new host gets master 0, weight 10000 and masterUnvoiceType 2.
		RoomUserInfo newHost = callback.user;
		// 修改标题栏房主头像
		top_bar.setHouser_head_sv(newHost.headImgMid);
		RoomUserInfo host = RoomUserManager.getInstance().getHostUserInfo();
		if (host != null) {//把旧房主改为普通用户
			host.master = 1;
			if (host.isSinger) {
				host.weight = 100;
			} else {
				host.weight = 0;
			}
		}
		// getHostId still returns the old host here, because setHostId runs only at the end of
		// this method. That is why these comparisons match the previous host.
		for (int i = 0; i < RecentUserManager.getInstance().getRecentUsers().size(); i++) {
			RoomUserInfo item = (RoomUserInfo) RecentUserManager.getInstance().getRecentUsers().get(i);
			if (item.uid == RoomUserManager.getInstance().getHostId()) {
				item.master = 1;
			}

		}
		//把新房主改为房主
		final RoomUserInfo info = RoomUserManager.getInstance().getRoomUser(newHost.uid);
		info.master = 0;
		info.weight = 10000;
		info.masterUnvoiceType = 2;
		// When this user becomes host, a selection that pointed at the old host is cleared. For
		// anyone else, the new host becomes the selected user if nothing was selected or the old
		// host was.
		if (LiveSdkManager.getInstance().getUid() == info.uid) {
			if (RecentUserManager.getInstance().getSelectedUser() != null) {
				if (RecentUserManager.getInstance().getSelectedUser().uid
						== RoomUserManager.getInstance().getHostId()) {
					RecentUserManager.getInstance().setSeleUser(null);
				}
			}
		} else {
			if (RecentUserManager.getInstance().getSelectedUser() == null) {
				RecentUserManager.getInstance().setSeleUser(info);
			} else if (RecentUserManager.getInstance().getSelectedUser().uid
					== RoomUserManager.getInstance().getHostId()) {
				RecentUserManager.getInstance().setSeleUser(info);
			}
		}
		RoomUserManager.getInstance().setHostId(info.uid);
		// Posting the count makes onEventRoomUsersChange refresh the online number.
		EventBusManager.getInstance().post(new RoomStates.Count(RoomUserManager.getInstance().getSortedUsers().size()));
		if (LiveSdkManager.getInstance().getUid() == info.uid) {
			showMessageDialog("您已成为当前房间房主");
		} else {
			RecentUserManager.getInstance().addRecentUser(info);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomNotExist(RoomUpdates.Missing e) {
		// The service ends the room first. The error dialog then closes the activity when it is
		// dismissed.
		roomService.finishRoom();
		showErrorDialog(e.text);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleRoomReconnectBro(RoomUpdates.Cancel reconnect) {
		Logger.info("KTVRoomActivity", "onEventHandleRoomReconnectBro()");
		// Reconnection gave up, so the room ends and the dialog closes the activity.
		roomService.finishRoom();
		showErrorDialog("网路已断开，请检查网络");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleRoomNetError(RoomUpdates.Dismiss getIp) {
		Logger.info("KTVRoomActivity", "onEventHandleRoomGetIpBro()");
		// A type 1 system line with no sender or target goes to the public panel. The room stays
		// open.
		RoomMessageAdapter.MessageItem item = new RoomMessageAdapter.MessageItem();
		item.content = getString(R.string.li_sdk_room_system_msg_get_ip_fail);
		item.sender = null;
		item.target = null;
		item.type = 1;
		addPublicMessage(item);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventResetSize(Boolean size) {
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(this, 100.0F));

		if (size) {
			if (AppUtils.hasNavigationBar(this)) {
				params.setMargins(AppUtils.dpToPx(this, 12.0F), AppUtils.dpToPx(this, 57.0F), 0, 0);
			} else {
				params.setMargins(AppUtils.dpToPx(this, 12.0F), AppUtils.dpToPx(this, 106.0F), 0, 0);
			}
		} else {
			params.setMargins(AppUtils.dpToPx(this, 12.0F), AppUtils.dpToPx(this, 339.0F), 0, 0);
		}

		Log.i("ktvdev143", "***********onEventResetSize************");
		mGiftShowContainer.setLayoutParams(params);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventjumpRoom(RoomUpdates.Offset offset) {
		// The current room is closed before the new one opens, using offset.millis as the room
		// identifier and empty name fields.
		finishRoom();
		LiveSdkManager.enterKtvRoom(this, offset.millis, "", "",
				0, 1);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomPasswordError(RoomUpdates.Gap error) {
		// Reopens the password dialog with whatever hint is current. A failed retry does not enter
		// the room automatically, because enterAfterSuccess is false.
		showPasswordInput(passwordHint, false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSongOption(RoomUpdates.Tag add) {
		// Count 2 means the song was deleted; any other value means it was moved to the top.
		String message = add.count == 2 ? "您点播的" + add.name + "歌曲已被删除" : "您点播的" + add.name + "歌曲已被置顶";
		showMessageDialog(message);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReSingCallBack(RoomUpdates.SongSelected playAgian) {
		Log.i("ktvdev233", "-********************重唱包callback*************----");
		// Re-singing reloads the current song with the accompaniment toggled, and opens the MV
		// again only on the singer's device.
		updateInputState(false, false, false);
		setVideoLayoutMode(3);
		showNextSongView(true);
		playSongData(SongManager.getInstance().getPlayingSong(), true);
		if (SongManager.getInstance().isMyPlayingSong()) {
			KtvPlayer.getInstance().openMv(SongManager.getInstance().getPlayingSong().musicAdd);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPlayCallBack(RoomUpdates.Point2 playAgian) {
		// Listeners return to remote-video mode 2 only when the remote video is shown and
		// isInForeground is set.
		if (!SongManager.getInstance().isMyPlayingSong() && mVideoLayout.isRemoteVideoShown()
				&& isInForeground) {
			setVideoLayoutMode(2);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserClosured(RoomUpdates.Spacer tip) {
		// Both cases end the session through the closing error dialog.
		showErrorDialog("您涉嫌违规操作，已被管理员封停");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDisAllowComeIn(RoomUpdates.Marker type) {
		showErrorDialog("该房间不允许用户进入");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGiftList(GiftList list) {
		// An empty or failed list leaves the stored gifts unchanged.
		if (list.isSuccess()) {
			if (list.gifts != null && list.gifts.size() > 0) {
				GiftManager.getInstance().setGifts(list.gifts);
			}
		}
	}

	/**
	 * 更新房间人数
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUsersChange(RoomStates.Count state) {
		// Receives the counts posted by the owner change and by RoomUserManager.
		top_bar.setOnlineCount(state.value);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAdminOperation(AdminOperation bean) {
		// Code 0 is success and is reported by tag: 0 for kick and 1 for mute. Otherwise the
		// server message is shown when the bean asks for it or the code lies strictly between
		// 200200 and 200500 (200300 qualifies, 200200 does not); any other code shows the tagged
		// failure text. The tag must be an Integer.
		if (bean.getCode() == 0) {
			switch ((Integer) bean.getTag()) {
				case 0:
					ToastUtils.showQuickToast(this, getString(R.string.li_room_be_get_out));
					break;
				case 1:
					ToastUtils.showQuickToast(this, getString(R.string.li_room_be_silence));
					break;
			}

		} else if (bean.isShowToast()) {
			ToastUtils.showQuickToast(this, bean.getMessage());
		} else if (200200 < bean.getCode() && bean.getCode() < 200500) {
			ToastUtils.showQuickToast(this, bean.getMessage());
		} else {
			switch ((Integer) bean.getTag()) {
				case 0:
					ToastUtils.showQuickToast(this, getString(R.string.li_room_be_get_out_fail));
					break;
				case 1:
					ToastUtils.showQuickToast(this, getString(R.string.li_room_be_silence_fail));
					break;
			}
		}
		Logger.log("KTVRoomActivity", "code()+" + bean.getCode() + "  message=" + bean.getMessage());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginForbiden(RoomUpdates.Timeout timeout) {
		roomService.finishRoom();
		// timeout.millis is compared with the current time in seconds. For example, 1500 seconds
		// left gives 25 minutes, shown as 26; 7200 seconds gives 120 minutes, shown as 2 hours;
		// and more than 24 hours shows the generic forbidden text.
		int minutes = (int) ((timeout.millis - System.currentTimeMillis() / 1000) / 60);
		if (minutes <= 60) {
			minutes = minutes + 1;
			showErrorDialog("由于您涉嫌违规，请于" + minutes + "分钟后再次尝试进入该房间");
		} else {
			int hours = minutes / 60;
			if (hours <= 24) {
				showErrorDialog("由于您涉嫌违规，请于" + hours + "小时后再次尝试进入该房间");
			} else {
				showErrorDialog(getString(R.string.li_sdk_room_live_forbidden));
			}
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLogigValidateError(RoomUpdates.Placeholder tip) {
		// A failed login validation ends the room and shows the closing error dialog.
		roomService.finishRoom();
		showErrorDialog(getString(R.string.li_sdk_room_live_vilidate_error));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventShowChooseSongWindow(RoomUpdates.Closing status) {
		// Opens the same song library dialog as the pick-song buttons.
		songsLibDialog.show(getSupportFragmentManager(), "dialog");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendGiftCallBack(RoomUpdates.Error callback) {
		// Code 1 is silent. Code 404 means the receiver left. The specific balance message opens
		// the recharge path through openGift(null), and anything else shows a generic failure.
		if (callback.code != 1) {
			if (callback.code == 404) {
				showMessageDialog("该用户不在房间内");
			} else if ("账号余额不足".equals(callback.message)) {
				openGift(null);
			} else {
				showMessageDialog("送礼失败，请稍候重试！");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNetWorkError(RoomEvents.MicClosed error) {
		ToastUtils.showQuickToastById(getApplicationContext(), R.string.li_net_error);
	}

	/**
	 * 显示用户资料
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleRoomUserInfoDialog(RoomEvents.UserSpeak speakEvent) {
		// The event's timestamp carries a uid. Your own uid opens the info dialog in self mode.
		// Masters and admins get the action menu for non-speaking events and the info dialog
		// otherwise; everyone else always gets the info dialog.
		if (LiveSdkManager.getInstance().getUid() != speakEvent.timestamp) {
			if (RoomUserManager.getInstance().isSelfMaster()
					|| RoomUserManager.getInstance().isSelfAdmin()) {
				if (speakEvent.speaking) {
					new UserInfoDialog(this, speakEvent.user, false)
							.show();
				} else {
					createUserMenu(speakEvent.user);// 房主菜单
				}
			} else {
				new UserInfoDialog(this, speakEvent.user, false)
						.show();
			}
		} else {
			new UserInfoDialog(this, speakEvent.user, true)
					.show();
		}
	}

	/**
	 * 送礼
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleRoomGiftDialog(RoomEvents.UserMute event) {
		// Gifting needs the service and a receiver still in the room, and a user cannot gift to
		// themselves.
		if (roomService == null) {
			return;
		}
		RoomUserInfo roomUserInfo = RoomUserManager.getInstance().getRoomUser(event.user.uid);
		if (roomUserInfo == null) {
			showMessageDialog("此用户已不在房间，无法送礼");
			return;
		}
		if (LiveSdkManager.getInstance().getUid() != event.timestamp) {
			giftDialog.setSeleUser(event.user);
			giftDialog.show();
		} else {
			showMessageDialog("您无法对自己进行操作");
		}
	}

	/**
	 * 踢人
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleRoomTiren(RoomEvents.UserKicked event) {
		// The kick target uid is taken from the event's timestamp; kicking yourself is refused.
		if (roomService == null) {
			return;
		}

		if (LiveSdkManager.getInstance().getUid() != event.timestamp) {
			roomOperator.kickUser(1, event.timestamp, roomParams.roomId);
		} else {
			showMessageDialog("您无法对自己进行操作");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventShowPrivateMessage(RoomEvents.UserExit privateMessage) {
		if (roomService == null) {
			return;
		}
		// Opening private chat selects the user, marks messages as read, clears the unread badge,
		// and hides the mic note before the private panel opens.
		if (LiveSdkManager.getInstance().getUid() != privateMessage.timestamp) {
			RecentUserManager.getInstance().setSeleUser(privateMessage.user);
			RecentUserManager.getInstance().updateCount(true);
			mRoomBottomBar.setUnreadNumber(0);
			handler.removeCallbacks(micNoteHideTask);
			mic_note_iv.setVisibility(View.GONE);
			layoutResizeHelper.showWithMode(true);
		} else {
			showMessageDialog("您无法对自己进行操作");
		}
	}

	/**
	 * 举报用户
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReportUser(RoomEvents.UserEnter reportEvent) {
		// Report type 2 targets the user carried by the event; the reporter is the logged-in SDK
		// user.
		createReportDialog(2, reportEvent.user.nickname, reportEvent.user.headImgMid, reportEvent.timestamp, LiveSdkManager.getInstance().getNickname(),
				LiveSdkManager.getInstance().getHeadImgMid(),
				LiveSdkManager.getInstance().getUid(), roomParams.roomId);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReport(ReportBean bean) {
		// Only failures are shown. The thank-you toast was already shown in submitReport.
		if (!bean.isSuccess()) {
			showToast(bean.getMessage());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSupCloure(SuperManClosureBean bean) {
		if (bean.isSuccess()) {
			showToast("封停成功");
		} else {
			showToast(bean.getMessage());
		}
	}

	/**
	 * 响应点歌回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPickSongCallBack(RoomUpdates.Index pickSongCallBack) {
		// Index 0 is success and uses this activity as context. Indexes 1 to 3 are failures and
		// use the application context.
		Log.i("songdev", "点歌的处理:" + pickSongCallBack.index);
		if (pickSongCallBack.index == 0) {
			SongSuccessToast.showSuccessToast(KTVRoomActivity.this, "点歌成功");
		}
		if (pickSongCallBack.index == 1) {
			SongSuccessToast.showSuccessToast(BaseApplication.getInstance(), "点歌失败");
		}
		if (pickSongCallBack.index == 2) {
			SongSuccessToast.showSuccessToast(BaseApplication.getInstance(), "用户点歌次数超过5次");
		}
		if (pickSongCallBack.index == 3) {
			SongSuccessToast.showSuccessToast(BaseApplication.getInstance(), "房间歌曲列表超出上限");
		}
	}

	/**
	 * 点歌操作处理返回
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOptionSongCallBack(RoomUpdates.Code callback) {
		// Codes 0 and 1 need no action. Code 2 skips to the next song, and codes 3 to 5 show their
		// failure toasts.
		if (callback.code == 0) {//置顶成功

		} else if (callback.code == 1) {//删除成功

		} else if (callback.code == 2) {
			SongManager.getInstance().skipSong();
		} else if (callback.code == 3) {
			showToast("置顶失败");
		} else if (callback.code == 4) {
			showToast("删除失败");
		} else if (callback.code == 5) {
			showToast("清空失败");
		}

	}

	/**
	 * 麦克风操作回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOptionMicCallBack(RoomUpdates.Timer2 op) {
		// op.id names the mic operation and, for single-user cases, op.duration carries the target
		// uid. Each case updates the stored mute fields, calls sendUserCount, and changes the
		// local microphone only when this user is affected. Closing the local mic also records the
		// talk time if an open period is pending.
		if (roomService == null) {
			return;
		}
		if (op.id == 1) {
			RoomUserManager.getInstance().masterMode = 1;
			RoomUserManager.getInstance().superAdminMode = 2;
			showToast("全员禁麦成功");
			// A master-wide mute leaves masters and admins able to talk. Only other users close
			// their own mic here.
			if (RoomUserManager.getInstance().isSelfAdmin() || RoomUserManager.getInstance().isSelfMaster()) {

			} else {
				KtvPlayer.getInstance().isOpenMic(false);
				mRoomBottomBar.closeMic();
				setAudioRecording(false);
				micCloseTime = System.currentTimeMillis();
				if (micOpenTime != 0) {
					saveRecord(3);
				}
			}
			for (int i = 0; i < RoomUserManager.getInstance().getRoomUsers().size(); i++) {
				RoomUserInfo roomUserInfo = (RoomUserInfo) RoomUserManager.getInstance().getRoomUsers().get(i);
				if (roomUserInfo.isAdministrators != 0 && roomUserInfo.master != 0) {
					roomUserInfo.masterUnvoiceType = 1;
				} else {
					roomUserInfo.masterUnvoiceType = 2;
				}
			}
			RoomUserManager.getInstance().sendUserCount();
		} else if (op.id == 2) {
			RoomUserManager.getInstance().masterMode = 2;
			RoomUserManager.getInstance().superAdminMode = 2;
			showToast("全员解除禁麦");
			int size = RoomUserManager.getInstance().getRoomUsers().size();
			for (int i = 0; i < size; i++) {
				((RoomUserInfo) RoomUserManager.getInstance().getRoomUsers().get(i)).masterUnvoiceType = 2;
			}
			RoomUserManager.getInstance().sendUserCount();
			// After a wide unmute, the microphone follows the user's own mic setting: it reopens
			// if that was on and stays closed otherwise.
			if (RoomUserManager.getInstance().getRoomUser(roomParams.uid).isOpenMic()) {
				mRoomBottomBar.openMic();
				KtvPlayer.getInstance().isOpenMic(true);
				setAudioRecording(true);
				setMicNoteVisible(false);
				micOpenTime = System.currentTimeMillis();
			} else {
				mRoomBottomBar.closeMic();
				KtvPlayer.getInstance().isOpenMic(false);
				setAudioRecording(false);
			}

		} else if (op.id == 3) {
			// Cases 3 and 4 are the answers to the bottom bar's sendUserAction(3) and
			// sendUserAction(4) for one user.
			RoomUserManager.getInstance().getRoomUser(op.duration).userUnvoiceType = 1;
			RoomUserManager.getInstance().sendUserCount();
			if (op.duration == roomParams.uid) {
				SongSuccessToast.showSuccessToast(this, "已闭麦");
				mRoomBottomBar.closeMic();
				KtvPlayer.getInstance().isOpenMic(false);
				setAudioRecording(false);
				micCloseTime = System.currentTimeMillis();
				if (micOpenTime != 0) {
					saveRecord(3);
				}
			}
		} else if (op.id == 4) {
			RoomUserManager.getInstance().getRoomUser(op.duration).userUnvoiceType = 2;
			RoomUserManager.getInstance().sendUserCount();
			if (op.duration == roomParams.uid) {
				Log.i("ktvdev", "------isOpenMic-----5---");
				SongSuccessToast.showSuccessToast(this, "已开麦");
				mRoomBottomBar.openMic();
				KtvPlayer.getInstance().isOpenMic(true);
				setAudioRecording(true);
				setMicNoteVisible(false);
				micOpenTime = System.currentTimeMillis();
			}
		} else if (op.id == 7) {
			RoomUserManager.getInstance().getRoomUser(op.duration).masterUnvoiceType = 1;
			RoomUserManager.getInstance().sendUserCount();
			if (op.duration == roomParams.uid) {
				// A master mute on a single user does not close the mic for an admin or master.
				if (!(RoomUserManager.getInstance().isSelfAdmin() || RoomUserManager.getInstance().isSelfMaster())) {
					mRoomBottomBar.closeMic();
					KtvPlayer.getInstance().isOpenMic(false);
					setAudioRecording(false);
					micCloseTime = System.currentTimeMillis();
					if (micOpenTime != 0) {
						saveRecord(3);
					}
				}
			}
		} else if (op.id == 8) {
			RoomUserInfo roomUserInfo = RoomUserManager.getInstance().getRoomUser(op.duration);
			roomUserInfo.masterUnvoiceType = 2;
			RoomUserManager.getInstance().sendUserCount();
			if (op.duration == roomParams.uid) {
				if (roomUserInfo.isOpenMic()) {
					mRoomBottomBar.openMic();
					KtvPlayer.getInstance().isOpenMic(true);
					setAudioRecording(true);
					setMicNoteVisible(false);
					micOpenTime = System.currentTimeMillis();
				} else {
					mRoomBottomBar.closeMic();
					KtvPlayer.getInstance().isOpenMic(false);
					setAudioRecording(false);
				}
			}
		} else if (op.id == 9) {
			RoomUserManager.getInstance().superAdminMode = 1;
			RoomUserManager.getInstance().masterMode = 2;
			showToast("全员禁麦成功");
			if (!RoomUserManager.getInstance().isSelfAdmin()) {
				KtvPlayer.getInstance().isOpenMic(false);
				setAudioRecording(false);
				mRoomBottomBar.closeMic();
				micCloseTime = System.currentTimeMillis();
				if (micOpenTime != 0) {
					saveRecord(3);
				}
			}
			for (int i = 0; i < RoomUserManager.getInstance().getRoomUsers().size(); i++) {
				RoomUserInfo roomUserInfo = (RoomUserInfo) RoomUserManager.getInstance().getRoomUsers().get(i);
				// A super-admin-wide mute marks users with isAdministrators 0 as 2 and all others
				// as 1. Self admins keep their microphone.
				if (roomUserInfo.isAdministrators == 0) {
					roomUserInfo.superAdminUnvoiceType = 2;
				} else {
					roomUserInfo.superAdminUnvoiceType = 1;
				}
			}
			RoomUserManager.getInstance().sendUserCount();
		} else if (op.id == 10) {
			RoomUserManager.getInstance().superAdminMode = 2;
			RoomUserManager.getInstance().masterMode = 2;
			showToast("全员解除禁麦");
			int size = RoomUserManager.getInstance().getRoomUsers().size();
			for (int i = 0; i < size; i++) {
				RoomUserInfo roomUserInfo = (RoomUserInfo) RoomUserManager.getInstance().getRoomUsers().get(i);
				roomUserInfo.superAdminUnvoiceType = 2;
				roomUserInfo.masterUnvoiceType = 2;
			}
			RoomUserManager.getInstance().sendUserCount();

			if (RoomUserManager.getInstance().getRoomUser(roomParams.uid).isOpenMic()) {
				mRoomBottomBar.openMic();
				KtvPlayer.getInstance().isOpenMic(true);
				setAudioRecording(true);
				setMicNoteVisible(false);
				micOpenTime = System.currentTimeMillis();
			} else {
				mRoomBottomBar.closeMic();
				KtvPlayer.getInstance().isOpenMic(false);
				setAudioRecording(false);
			}
		} else if (op.id == 11) {
			RoomUserManager.getInstance().getRoomUser(op.duration).superAdminUnvoiceType = 1;
			RoomUserManager.getInstance().sendUserCount();
			if (op.duration == roomParams.uid) {
				// A super-admin mute on a single user closes the mic for anyone except a self
				// admin.
				if (!RoomUserManager.getInstance().isSelfAdmin()) {
					mRoomBottomBar.closeMic();
					KtvPlayer.getInstance().isOpenMic(false);
					setAudioRecording(false);
					micCloseTime = System.currentTimeMillis();
					if (micOpenTime != 0) {
						saveRecord(3);
					}
				}
			}
		} else if (op.id == 12) {
			final RoomUserInfo roomUserInfo = RoomUserManager.getInstance().getRoomUser(op.duration);
			roomUserInfo.superAdminUnvoiceType = 2;
			roomUserInfo.masterUnvoiceType = 2;
			RoomUserManager.getInstance().sendUserCount();

			if (op.duration == roomParams.uid) {
				if (roomUserInfo.isOpenMic()) {
					mRoomBottomBar.openMic();
					KtvPlayer.getInstance().isOpenMic(true);
					setAudioRecording(true);
					setMicNoteVisible(false);
					micOpenTime = System.currentTimeMillis();
				} else {
					mRoomBottomBar.closeMic();
					KtvPlayer.getInstance().isOpenMic(false);
					setAudioRecording(false);
				}
			}
		}
	}

	/**
	 * 设置房间人数，房间锁、设置房间密码平台
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSetCallBack(RoomUpdates.Level type) {
		// Level 0 means the room settings were accepted; any other value is reported as a failure.
		if (type.level == 0) {
			showToast("设置成功");
		} else {
			showToast("设置失败");
		}
	}

	/**
	 * 充值
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomRecharge(RoomEvents.GiftReceived gift) {
		// A recharge request goes through the same path as a gift with too little balance.
		openGift(gift.gift);
	}

	@Override
	public void onBackPressed() {
		// Matches the top bar's close button, so the back key also asks a master to confirm.
		if (RoomUserManager.getInstance().isSelfMaster()) {
			confirmExit();
		} else {
			finishRoom();
		}
	}

	/**
	 * Connection callback for the bound RoomService. A connect stores the local service and enters
	 * the room; a disconnect only drops the reference.
	 */
	class RoomServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			Logger.log("KTVRoomActivity", "onServiceConnected");
			// 获取Service后，对roomService进行赋值
			RoomService.LocalBinder localBinder = (RoomService.LocalBinder) binder;
			roomService = localBinder.getService();
			enterRoom();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			roomService = null;
		}
	}

	/**
	 * Short toast on this activity's context.
	 */
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hides the gift area and tracks chat focus while the keyboard or emoji panel is up. When both
	 * close, the mic note comes back after 800 ms if its animation is still running.
	 */
	SoftInputDialog.LayoutResizeListener softKeyboardListener = new SoftInputDialog.LayoutResizeListener() {
		@Override
		public void onLayoutChanged(boolean faceShowing, boolean softShowing, boolean inputFoucused) {
			Log.w("soft", "表情显示:" + faceShowing + " 键盘显示:" + softShowing);
			if (softShowing || faceShowing) {
				isPanelShowing = true;
				mGiftShowContainer.setVisibility(View.GONE);
				if (inputFoucused) {
					isChatFocused = true;
				} else {
					isChatFocused = false;
				}
			} else {
				isPanelShowing = false;
				if (isMicNoteAnimating) {
					handler.postDelayed(micNoteHideTask, 800);
				}
				mGiftShowContainer.setVisibility(View.VISIBLE);
				isChatFocused = false;
			}
		}
	};
	/**
	 * Makes the mic-note icon visible. It is posted with a delay after a panel closes and removed
	 * again when a chat panel opens.
	 */
	Runnable micNoteHideTask = new Runnable() {
		@Override
		public void run() {
			mic_note_iv.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Handles the buttons of the bottom bar. Chat buttons cancel a pending mic-note task and hide
	 * the icon before opening their panel.
	 */
	private KtvBottomBar.OnBottomBarListener bottomBarListener = new KtvBottomBar.OnBottomBarListener() {
		@Override
		public void onPickSongClick() {
			songsLibDialog.show(getSupportFragmentManager(), "dialog");
		}

		@Override
		public void onPublicChatClick() {
			Logger.log("KTVRoomActivity", "CLASS KTVRoomActivity,FUNC onMessageBtnClick(),Run...");
			if (mPublicMessagePanel != null) {
				handler.removeCallbacks(micNoteHideTask);
				mic_note_iv.setVisibility(View.GONE);
				layoutResizeHelper.showWithMode(false);
			}
		}

		@Override
		public void onPrivateChatClick() {
			if (roomService != null) {
				RecentUserManager.getInstance().updateCount(true);
			}
			mRoomBottomBar.setUnreadNumber(0);
			handler.removeCallbacks(micNoteHideTask);
			mic_note_iv.setVisibility(View.GONE);
			layoutResizeHelper.showWithMode(true);
		}

		@Override
		public void onGiftClick() {
			giftDialog.show();
		}

		@Override
		public void onMicClick() {
			if (roomService == null)
				return;
			if (RoomUserManager.getInstance().isSelfAdmin()) {
				if (mRoomBottomBar.isOpen()) {
					roomService.sendUserAction(3, roomParams.uid);
				} else {
					roomService.sendUserAction(4, roomParams.uid);
					setMicNoteVisible(false);
				}
			} else if (RoomUserManager.getInstance().isSelfMaster()) {
				int self = RoomUserManager.getInstance().getRoomUser(roomParams.uid).superAdminUnvoiceType;
				if (self == 1) {//超管禁麦
					showToast("已被管理员禁麦，无法操作");
				} else {
					if (mRoomBottomBar.isOpen()) {
						roomService.sendUserAction(3, roomParams.uid);
					} else {
						roomService.sendUserAction(4, roomParams.uid);
						setMicNoteVisible(false);
					}
				}
			} else {
				RoomUserInfo info = RoomUserManager.getInstance().getRoomUser(roomParams.uid);
				if (info == null) {
					return;
				}
				if (info.masterUnvoiceType == 1
						|| info.superAdminUnvoiceType == 1) {
					showToast("已被管理员或室主禁麦，无法操作");
					return;
				} else {
					if (mRoomBottomBar.isOpen()) {
						roomService.sendUserAction(3, roomParams.uid);
					} else {
						roomService.sendUserAction(4, roomParams.uid);
						setMicNoteVisible(false);
					}
				}
			}
		}

	};

	/**
	 * Handles taps on the video area's song controls.
	 */
	private VideoLayout.VideoLayoutListener videoLayoutListener = new VideoLayout.VideoLayoutListener() {
		@Override
		public void onPickSongClick() {
			songsLibDialog.show(getSupportFragmentManager(), "dialog");
		}

		@Override
		public void onPlayingSongClick() {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.show();
			}
		}

		@Override
		public void onNextSongClick() {
			resetVideoLayout();
			SongManager.getInstance().skipSong();
			handler.removeMessages(1);
			if (SongManager.getInstance().getPlayingSong() != null) {
				saveRecord(2);
			}
		}

		@Override
		public void onReSingClick() {
			// 重唱
			isInForeground = false;
			isSongPlaying = false;
			if (SongManager.getInstance().getPlayingSong() != null) {
				roomService.rejoinKtvChannel();
				Log.i("ktvdev233", "-********************发送重唱包*************----");
				SongManager.getInstance().orderSong(SongManager.getInstance().getPlayingSong());
				if (!mRoomBottomBar.open) {
					setMicNoteVisible(true);
				}
			}
		}

		@Override
		public void onCountdownFinish() {
			isInForeground = true;
			if (SongManager.getInstance().isMyPlayingSong()) {
				pauseSongIfAllowed();
			}
		}
	};


}
