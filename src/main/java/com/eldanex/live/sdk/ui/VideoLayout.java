/*
 * Drives the room's video panel for a karaoke session, switching between the local player, the
 * remote RTC video, a no-song placeholder and an upcoming-song card with a five-second countdown.
 * Incoming room state arrives through updateSongInfo and applySongState. applySongState stores the
 * MediaSet.Builder, applies play/pause, audio track and volumes to KtvPlayer, and updates the
 * pause overlay and icons. Touches on the media controls and seek bars edit that same builder in
 * place, and postSongState sends a RoomUpdates.Viewport copy over the event bus. Until
 * applySongState has run once, songState is null and most control clicks return without effect.
 * One Handler posts the delayed tasks that hide the control layer and the next-song card.
 */
package com.eldanex.live.sdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.KtvPlayer;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.manager.SongManager;
import com.eldanex.live.sdk.room.event.RoomUpdates;
import com.eldanex.live.sdk.room.protobuf.MediaSet;
import com.eldanex.live.sdk.room.protobuf.Songs;
import com.eldanex.live.sdk.view.MarqueeText;
import com.eldanex.live.sdk.view.XPlay;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class VideoLayout extends FrameLayout implements Handler.Callback {
	/**
	 * May be null; every call site checks it before calling.
	 */
	private VideoLayoutListener listener;

	@BindView(R.id.xplay_view)
	XPlay xplay_view;

	@BindView(R.id.singer_head)
	SimpleDraweeView singer_head;
	@BindView(R.id.singer_name)
	TextView singer_name;
	@BindView(R.id.song_name)
	TextView song_name;

	@BindView(R.id.remote_video_container)
	FrameLayout remote_video_container;

	/**
	 * Created in initView with this view as its callback. It is used only to post and remove the
	 * two hide runnables declared below.
	 */
	private Handler handler;

	@BindView(R.id.playing_song_tv)
	MarqueeText playing_song_tv;
	@BindView(R.id.media_control_rl)
	RelativeLayout media_control_rl;
	@BindView(R.id.next_song_layout)
	RelativeLayout next_song_layout;
	@BindView(R.id.no_song_layout)
	RelativeLayout no_song_layout;
	@BindView(R.id.pause_song_layout)
	RelativeLayout pause_song_layout;
	@BindView(R.id.re_singing_tv)
	TextView re_singing_tv;
	@BindView(R.id.next_song_im)
	TextView next_song_im;
	@BindView(R.id.pause_paly_im)
	TextView pause_paly_im;
	@BindView(R.id.change_audio_btn)
	TextView changeAudioBtn;
	@BindView(R.id.mSeekPersonVolume)
	SeekBar mSeekPersonVolume;
	@BindView(R.id.mSeekMusicVolume)
	SeekBar mSeekMusicVolume;
	@BindView(R.id.progress_bar_rl)
	RelativeLayout progress_bar_rl;
	@BindView(R.id.mPbBuffering)
	ProgressBar mPbBuffering;
	@BindView(R.id.net_error_rl)
	RelativeLayout net_error_rl;

	/**
	 * Set true by setupRemoteVideo2 and never cleared here. It decides between video mode 2 and
	 * the loading card, and picks the pause overlay background.
	 */
	private boolean remoteVideoShown;
	/**
	 * Stored by applySongState and compared with the local uid in showPauseLayout to decide
	 * whether the "paused by someone else" dialog appears.
	 */
	private long singerUid;

	/**
	 * At most one timer is live at a time: startSongCountdown cancels the old one and
	 * cancelSongCountdown cancels it and nulls it.
	 */
	private CountDownTimer songCountdown;
	/**
	 * The builder last passed to applySongState. Click and seek handlers mutate it in place before
	 * postSongState reads it, so local edits and later applies share one object.
	 */
	private MediaSet.Builder songState;
	/**
	 * True when a pause state arrives while the previous state was playing or absent. It is false
	 * when the song was already paused, so the dialog shows only on the transition.
	 */
	private boolean pausedByOther;
	/**
	 * Holds the last dialog built by showPauseLayout so that a later play state can dismiss it.
	 */
	Dialog pauseDialog;
	/**
	 * Both animators are built lazily on the first animateNetError call and reused afterwards.
	 */
	private ObjectAnimator showNetErrorAnimator;
	private ObjectAnimator hideNetErrorAnimator;
	public VideoLayout(Context context) {
		super(context);
		initView();
	}

	public VideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The inflate must attach the layout to this view before ButterKnife binds the ids, and
	 * initSeekBars needs the bound seek bars, so the order cannot change.
	 */
	private void initView() {
		handler = new Handler(this);
		LayoutInflater.from(getContext()).inflate(R.layout.room_video_layout, this, true);
		ButterKnife.bind(this, this);

		initSeekBars();
	}

	private void initSeekBars() {
		// Progress 100 corresponds to volume 1.0, because the stop handlers divide by 100F.
		mSeekPersonVolume.setProgress(100);
		mSeekPersonVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Enlarges the thumb while dragging and cancels any pending hide, so the control
				// layer stays visible for the whole drag.
				seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_big_bg));
				handler.removeCallbacks(hideControlsTask);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_bg));
				scheduleHideControls();
				if (songState != null) {
					// Example: releasing at progress 70 stores 0.7f. postSongState itself returns
					// early if songState is still null.
					songState.singerVolume = seekBar.getProgress() / 100F;
				}
				postSongState();
			}
		});

		mSeekMusicVolume.setProgress(100);
		mSeekMusicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_big_bg));
				handler.removeCallbacks(hideControlsTask);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_bg));
				scheduleHideControls();
				if (songState != null) {
					songState.songVolume = seekBar.getProgress() / 100F;
				}
				postSongState();
			}
		});
	}

	public void setVideoLayoutListener(VideoLayoutListener listener) {
		this.listener = listener;
	}

	public boolean isRemoteVideoShown() {
		return remoteVideoShown;
	}

	public void setupRemoteVideo2(Context mContext, int remoteUid) {
		// The container is cleared first so it holds exactly one surface; setRemoteVideoMuted
		// reads child 0 and relies on this.
		remote_video_container.removeAllViews();
		SurfaceView remoteSurfaceView = RtcEngine.CreateRendererView(mContext);
		Logger.log("xie", "setupRemoteVideo surfaceView = " + remoteSurfaceView);
		remote_video_container.addView(remoteSurfaceView);
		Log.i("xie","__________________setupRemoteVideo________remoteUid_______"+remoteUid);
		KtvPlayer.getInstance().getmRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_ADAPTIVE,remoteUid));
		// The uid tag lets setRemoteVideoMuted check that a mute event belongs to the user
		// currently rendered.
		remoteSurfaceView.setTag(remoteUid);

		remoteVideoShown = true;
	}

	public void setRemoteVideoMuted(int remoteUid, boolean muted) {
		Log.i("0xie","----------onRemoteUserVideoMuted-----------------");
		SurfaceView surfaceView = (SurfaceView) remote_video_container.getChildAt(0);
		Object tag = surfaceView.getTag();
		// Only a matching uid changes visibility. INVISIBLE keeps the surface in the layout, so
		// unmuting only needs VISIBLE again.
		if (tag instanceof Integer && ((Integer) tag).intValue() == remoteUid) {
			surfaceView.setVisibility(muted ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * 更新歌曲状态
	 */
	public void updateSongInfo(RoomUpdates.RoomSnapshot roomSnapshot, MediaSet.Builder songState, boolean isSelfSinging) {
		// No current song clears the marquee text and switches to mode 0, the no-song placeholder.
		if (roomSnapshot.currentSong == null) {
			setSingingText("");
			setVideoLayout(0);
		} else {
			// The song owner's id is parsed from a string and compared with the local uid. Both
			// branches notify onCountdownFinish before changing the layout.
			if (AppUtils.parseLongSafe(roomSnapshot.currentSong.userId) == LiveSdkManager.getInstance().getUid()) {// 自己的歌
				//处理倒计时回调
				if (listener != null) {
					listener.onCountdownFinish();
				}
				setSingingText(roomSnapshot.currentSong.musicName + "  " + roomSnapshot.currentSong.singer);
				// The local user owns the song but is not flagged as singing, so the song is
				// skipped instead of showing the local player.
				if (isSelfSinging) {
					setVideoLayout(1);
				} else {
					SongManager.getInstance().skipSong();
				}
			} else {
				// 处理倒计时
				if (listener != null) {
					listener.onCountdownFinish();
				}
				// For another user's song, mode 2 is used once remote video exists. Otherwise the
				// card shows the singer with a loading message until video arrives.
				if (remoteVideoShown) {
					setVideoLayout(2);
				} else {
					showNextSongView(true);
					showPauseLayout(false, false, false);
					AppUtils.loadImage(getContext(), singer_head, roomSnapshot.currentSong.headImgMid);

					// Names longer than five characters are cut. Example: a 7-character name
					// becomes its first 5 characters plus "...  演唱中".
					if (roomSnapshot.currentSong.userName.length() > 5) {
						singer_name.setText(roomSnapshot.currentSong.userName.substring(0, 5) + "...  演唱中");
					} else {
						singer_name.setText(roomSnapshot.currentSong.userName + "  演唱中");
					}
					song_name.setText("正在加载 请稍等...");
				}
				setSingingText(roomSnapshot.currentSong.musicName + "  " + roomSnapshot.currentSong.singer);
			}
		}
	}

	/*
	 * 0 无歌曲，1 本地播放器，2 远端视频，3 隐藏视频
	 */
	public void setVideoLayout(int i) {
		// The checks are independent ifs, so any value outside 0 to 3 changes nothing. Mode 3
		// leaves no_song_layout and the control layer as they were.
		Logger.log("xie", "setVideoLayout --------- status = " + i);
		if (i == 0) {
			xplay_view.setVisibility(View.INVISIBLE);
			remote_video_container.setVisibility(View.INVISIBLE);
			no_song_layout.setVisibility(View.VISIBLE);
			media_control_rl.setVisibility(View.INVISIBLE);
			mPbBuffering.setVisibility(View.INVISIBLE);
		}
		if (i == 1) {
			xplay_view.setVisibility(View.VISIBLE);
			remote_video_container.setVisibility(View.INVISIBLE);
			no_song_layout.setVisibility(View.INVISIBLE);
			mPbBuffering.setVisibility(View.INVISIBLE);
			
			// Removing before posting keeps only one pending hide, so the next-song card
			// disappears 1500 ms after the latest switch into mode 1 or 2.
			handler.removeCallbacks(hideNextSongTask);
			handler.postDelayed(hideNextSongTask, 1500);
		}
		if (i == 2) {
			xplay_view.setVisibility(View.INVISIBLE);
			remote_video_container.setVisibility(View.VISIBLE);
			no_song_layout.setVisibility(View.INVISIBLE);
			mPbBuffering.setVisibility(View.INVISIBLE);

			handler.removeCallbacks(hideNextSongTask);
			handler.postDelayed(hideNextSongTask, 1500);
		}
		if (i == 3) {
			xplay_view.setVisibility(View.INVISIBLE);
			remote_video_container.setVisibility(View.INVISIBLE);
			mPbBuffering.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 应用歌曲状态
	 */
	public void applySongState(MediaSet.Builder songState, long singerUid) {
		this.singerUid = singerUid;
		// songPlay 0 means playing; any other value is treated as paused.
		if (songState.songPlay == 0) {

			KtvPlayer.getInstance().playMv();
			Drawable drawable = getResources().getDrawable(R.drawable.puse_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			pause_paly_im.setCompoundDrawables(null, drawable, null, null);
			pause_paly_im.setText("暂停");

			showPauseLayout(false, remoteVideoShown, false);
			if (pauseDialog != null) {
				pauseDialog.dismiss();
			}
		} else {
			// This reads the previous state before this.songState is replaced at the end of the
			// method, so the order of these steps must be kept.
			if (this.songState == null || this.songState.songPlay == 0) {
				pausedByOther = true;
			} else {
				pausedByOther = false;
			}

			showPauseLayout(true, remoteVideoShown, false);

			KtvPlayer.getInstance().pauseMv();

			Drawable drawable = getResources().getDrawable(R.drawable.play_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			pause_paly_im.setCompoundDrawables(null, drawable, null, null);
			pause_paly_im.setText("播放");
		}

		// primaryAndAccompany 0 colours the button red and calls changeMvAudio(false); any other
		// value uses a light grey and true.
		if (songState.primaryAndAccompany == 0) {
			changeAudioBtn.setTextColor(Color.parseColor("#FF3B30"));
			KtvPlayer.getInstance().changeMvAudio(false);
			Log.i("xie233", "-**********setMediaControl———————setIsAudio(false);———————————————---");
		} else {
			changeAudioBtn.setTextColor(Color.parseColor("#E9E9E9"));
			KtvPlayer.getInstance().changeMvAudio(true);
			Log.i("xie233", "-**********setMediaControl———————  setIsAudio(true);———————————————---");
		}

		// The bars always mirror the state, for example 0.7 becomes progress 70. The player
		// volumes are set only when the playing song is the local user's.
		mSeekPersonVolume.setProgress((int) (songState.singerVolume * 100));
		if (SongManager.getInstance().isMyPlayingSong()) {
			KtvPlayer.getInstance().persionVol(songState.singerVolume);
		}
		mSeekMusicVolume.setProgress((int) (songState.songVolume * 100));
		if (SongManager.getInstance().isMyPlayingSong()) {
			KtvPlayer.getInstance().musicVol(songState.songVolume);
		}
		// Assigned last so that the pausedByOther check above compares against the old state.
		this.songState = songState;
	}

	public void showPauseLayout(boolean isShow, boolean cto, boolean isMenu) {
		// When the overlay is shown, cto picks the background: pause_bg when remote video exists,
		// next_song_bg otherwise. isMenu true suppresses the dialog for menu toggles.
		if (isShow) {
			if (SongManager.getInstance().getPlayingSong() == null) {
				return;
			}
			// The dialog appears only for the local user's own song, when the stored singer uid is
			// not the local uid, the pause came from a play-to-pause transition, and the call did
			// not come from the menu.
			if (SongManager.getInstance().isMyPlayingSong() && !(singerUid == LiveSdkManager.getInstance().getUid()) && pausedByOther && !isMenu) {
				pauseDialog = AppUtils.createDialog(getContext(), "室主或超管暂停了您的歌曲", "我知道了", "", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}, null, true);
			}
			pause_song_layout.setVisibility(View.VISIBLE);
			if (cto) {
				pause_song_layout.setBackground(getResources().getDrawable(R.drawable.pause_bg));
			}else{
				pause_song_layout.setBackground(getResources().getDrawable(R.drawable.next_song_bg));
			}
		}else{
			pause_song_layout.setVisibility(View.GONE);
		}
	}

	public void showNextSongView(boolean isShow) {
		// Any pending auto-hide is cancelled first, so an explicit call is not undone by an
		// earlier timer.
		handler.removeCallbacks(hideNextSongTask);
		Log.i("xie233", "-*************showNextSongView******----" +isShow);
		if(isShow){
			next_song_layout.setVisibility(View.VISIBLE);
			no_song_layout.setVisibility(View.INVISIBLE);
			media_control_rl.setVisibility(View.INVISIBLE);
		}else{
			next_song_layout.setVisibility(View.INVISIBLE);
		}
		
	}

	

	public void showBuffering() {
		mPbBuffering.setVisibility(View.VISIBLE);
	}

	public void hideBuffering() {
		mPbBuffering.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示重唱按钮
	 */
	public void showReSinging() {
		re_singing_tv.setVisibility(View.VISIBLE);
	}

	public void setSingingText(String text) {
		playing_song_tv.setText(text);
	}

	/**
	 * 显示下一首歌
	 */
	public void showUpcomingSong(Songs upcomingSong, boolean isReSing) {
		// For a re-sing the label uses the full name. Otherwise it applies the same five-character
		// cut as updateSongInfo.
		AppUtils.loadImage(getContext(), singer_head, upcomingSong.headImgMid);
		if (isReSing) {
			singer_name.setText(upcomingSong.userName + "  重唱");
		} else {
			if (upcomingSong.userName.length() > 5) {
				singer_name.setText(upcomingSong.userName.substring(0, 5) + "...  请准备");
			} else {
				singer_name.setText(upcomingSong.userName + "  请准备");
			}
		}
		song_name.setText("5秒后播放：" + upcomingSong.musicName);
		Log.i("xie233", "-----5-------"+upcomingSong.musicName);
		startSongCountdown(upcomingSong.musicName);
	}

	/**
	 * 开始歌曲倒计时
	 */
	public void startSongCountdown(final String songName) {
		Log.i("xie233", "-----6-------"+songName);
		// The previous timer is cancelled so two timers never write song_name at the same time.
		if (songCountdown != null) {
			songCountdown.cancel();
			Log.i("xie233", "-----7------"+songName);
		}
		// The timer runs 6000 ms with 1000 ms ticks. Integer division drops the fraction, so 5999
		// ms shows 5 and values under 1000 ms show the loading text.
		songCountdown = new CountDownTimer((5 + 1) * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				long seconds = millisUntilFinished / 1000;
				if (seconds != 0) {
					song_name.setText(String.valueOf(seconds) + "秒后播放：" + songName);
				} else {
					song_name.setText("加载中...");
				}

			}

			@Override
			public void onFinish() {
				Log.i("xie233", "-***********倒计时结束******----" +SongManager.getInstance().isMyPlayingSong());
				song_name.setText("加载中...");
				// After the countdown, another user's song switches to remote video only if a
				// surface was set up. The listener is then notified in every case.
				if (remoteVideoShown && !SongManager.getInstance().isMyPlayingSong() && remoteVideoShown) {
					setVideoLayout(2);
				}
				if (VideoLayout.this.listener != null) {
					listener.onCountdownFinish();
				}
			}
		};
		songCountdown.start();
	}

	/**
	 * 取消歌曲倒计时
	 */
	public void cancelSongCountdown() {
		// The field is nulled so repeated calls, and later calls from startSongCountdown, do
		// nothing.
		if (songCountdown != null) {
			songCountdown.cancel();
			songCountdown = null;
		}
	}

	/**
	 * 显示/隐藏媒体控制层
	 */
	public void showMediaControl(boolean show) {
		if (show) {
			// Showing the layer also posts a hide after 3000 ms. The re-sing button is hidden when
			// the song belongs to someone else.
			media_control_rl.setVisibility(View.VISIBLE);
			if (!SongManager.getInstance().isMyPlayingSong()) {
				re_singing_tv.setVisibility(View.GONE);
			}
			handler.postDelayed(hideControlsTask, 3000);
		} else {
			media_control_rl.setVisibility(View.INVISIBLE);
			handler.removeCallbacks(hideControlsTask);
		}
	}

	public void scheduleHideControls() {
		// Resets the 3000 ms auto-hide; it is called after each control interaction to keep the
		// layer open while in use.
		handler.removeCallbacks(hideControlsTask);
		handler.postDelayed(hideControlsTask, 3000);
	}

	/**
	 * Kept as fields because removeCallbacks matches by the same Runnable instance.
	 */
	Runnable hideControlsTask = new Runnable() {
		@Override
		public void run() {
			showMediaControl(false);
		}
	};
	Runnable hideNextSongTask = new Runnable() {
		@Override
		public void run() {
			showNextSongView(false);
		}
	};

	@OnClick(R.id.playing_song_tv)
	void onClickPlayingSong() {
		if (listener != null) {
			listener.onPlayingSongClick();
		}
	}

	@OnClick(R.id.pick_song_button)
	void onClickPickSong() {
		if (listener != null) {
			listener.onPickSongClick();
		}
	}

	@OnClick(R.id.next_song_im)
	void onClickNextSong() {
		if (listener != null) {
			// A 4-second debounce. lastClickTime is shared with the re-sing button, so a next-song
			// click at t=0 also blocks a re-sing click at t=3000.
			if (System.currentTimeMillis() - lastClickTime <= 1000 * 4) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			listener.onNextSongClick();
		}
	}

	/**
	 * Written only by the next-song and re-sing handlers.
	 */
	long lastClickTime;

	@OnClick(R.id.pause_paly_im)
	void onClickPauseSong() {

		scheduleHideControls();
		if (songState == null) {
			return;
		}

		// A playing song can be paused by anyone who reaches this control. The pause is only
		// posted as state, and the player changes when applySongState receives it.
		if (songState.songPlay == 0) {
			songState.songPlay = (songState.songPlay == 0 ? 1 : 0);
			postSongState();
		} else if (!SongManager.getInstance().isMyPlayingSong() && (RoomUserManager.getInstance().isSelfMaster() || RoomUserManager.getInstance().isSelfAdmin())) {
			RoomUpdates.Setting mSetting = new RoomUpdates.Setting("");
			mSetting.level = 1;
			mSetting.enabled = true;
			mSetting.timeout = Long.valueOf(SongManager.getInstance().getPlayingSong().userId);
			EventBusManager.getInstance().post(mSetting);

		} else {
			songState.songPlay = (songState.songPlay == 0 ? 1 : 0);
			postSongState();
		}

	}

	/**
	 * Expects applySongState to have run, since songState is used without a null check. isTracks
	 * additionally selects track 1 and sets both volumes to 0.7.
	 */
	public void setPauseSong(boolean isTracks) {
		songState.songPlay = 1;
		if (isTracks) {
			songState.primaryAndAccompany = 1;
			songState.singerVolume = 0.7f;
			songState.songVolume = 0.7f;
		}
		postSongState();
	}

	@OnClick(R.id.change_audio_btn)
	void onClickCangeAudio() {
		scheduleHideControls();
		if (songState == null) {
			return;
		}
		// Toggles between 0 and 1. The button colour changes only when the state comes back
		// through applySongState.
		songState.primaryAndAccompany = (songState.primaryAndAccompany == 0 ? 1 : 0);
		postSongState();
	}

	@OnClick(R.id.re_singing_tv)
	void onClickReSing() {
		if (System.currentTimeMillis() - lastClickTime <= 1000 * 4) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		scheduleHideControls();
		// The countdown is cancelled before notifying the listener, so a stale timer cannot call
		// onCountdownFinish after the re-sing request.
		cancelSongCountdown();
		re_singing_tv.setVisibility(View.GONE);

		if (listener != null) {
			listener.onReSingClick();
		}
	}

	@OnClick(R.id.media_control_rl)
	void onClickLayoutMediaControl() {
		if (songState == null) {
			return;
		}
		// While paused, the pause overlay is shown opposite to the control layer. isMenu true
		// keeps the dialog from appearing on these toggles.
		if (media_control_rl.getVisibility()==View.VISIBLE) {
			showMediaControl(false);
			if (songState.songPlay != 0) {
				showPauseLayout(true, remoteVideoShown, true);
			}
		}else{
			showMediaControl(true);
			if (songState.songPlay != 0) {
				showPauseLayout(false, remoteVideoShown, true);
			}
		}

		// The progress bar is visible only for the local user's own song.
		if (SongManager.getInstance().isMyPlayingSong()) {
			progress_bar_rl.setVisibility(View.VISIBLE);
		} else {
			progress_bar_rl.setVisibility(View.GONE);
		}

	}

	@OnClick({ R.id.pause_song_layout, R.id.next_song_layout })
	void onClickNextOrPauseLayout() {
		// Only admins, room masters and the current singer can open the control layer from these
		// cards; the progress bar stays hidden here.
		if (RoomUserManager.getInstance().isSelfAdmin() || RoomUserManager.getInstance().isSelfMaster() || SongManager.getInstance().isMyPlayingSong()) {
				// 0 is the value of View.VISIBLE.
				if (media_control_rl.getVisibility()==0) {
					showMediaControl(false);
				}else{
					showMediaControl(true);
				}
				progress_bar_rl.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.remote_video_container, R.id.xplay_view })
	void onClickVideoLayout() {
		// With no playing song, a tap only hides the control layer.
		if (SongManager.getInstance().getPlayingSong() == null) {
			showMediaControl(false);
			return;
		}
		if (RoomUserManager.getInstance().isSelfAdmin() || RoomUserManager.getInstance().isSelfMaster() || SongManager.getInstance().isMyPlayingSong()) {
				if (media_control_rl.getVisibility()==0) {
					showMediaControl(false);
				}else{
					showMediaControl(true);
				}
			if (SongManager.getInstance().isMyPlayingSong()) {
				progress_bar_rl.setVisibility(View.VISIBLE);
			} else {
				progress_bar_rl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sends a copy of the four fields, in the order songPlay, primaryAndAccompany, songVolume,
	 * singerVolume, as a Viewport event. Nothing local changes here.
	 */
	private void postSongState() {
		if (songState == null) {
			return;
		}
		MediaSet.Builder builder = songState;
		RoomUpdates.Viewport viewport = new RoomUpdates.Viewport(builder.songPlay, builder.primaryAndAccompany, builder.songVolume, builder.singerVolume);

		EventBusManager.getInstance().post(viewport);
		Log.i("xie7979", "======songPlay===post===========");
	}

	/**
	 * 显示|隐藏网络不好
	 * 
	 * @param show
	 */
	public void animateNetError(boolean show) {
		if (showNetErrorAnimator == null) {
			// The screen width is read once, when the animator is first built. Example: width 1080
			// and 52 dp equal to 156 px give a slide from 1080 to 924.
			showNetErrorAnimator = ObjectAnimator.ofFloat(net_error_rl, "translationX", AppUtils.getScreenWidth(), (float) AppUtils.getScreenWidth() - AppUtils.dpToPx(getContext(), 52));
			showNetErrorAnimator.setDuration(1000);
			showNetErrorAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// The show animation makes the banner visible as it starts, and the hide
					// animation makes it invisible as it ends.
					net_error_rl.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
		if (hideNetErrorAnimator == null) {
			hideNetErrorAnimator = ObjectAnimator.ofFloat(net_error_rl, "translationX", (float) AppUtils.getScreenWidth() - AppUtils.dpToPx(getContext(), 52), AppUtils.getScreenWidth());
			hideNetErrorAnimator.setDuration(1000);
			hideNetErrorAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					net_error_rl.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
		if (show) {
			// The opposite animation is cancelled first. The visibility check stops the show
			// animation from restarting while the banner is already visible.
			if (hideNetErrorAnimator.isRunning()) {
				hideNetErrorAnimator.cancel();
			}
			if (net_error_rl.getVisibility() != View.VISIBLE) {
				showNetErrorAnimator.start();
				Log.i("xie678", "____star___");
			}
		} else {
			if (showNetErrorAnimator.isRunning()) {
				showNetErrorAnimator.cancel();
			}
			// Likewise, the hide animation starts only if the banner is not already invisible.
			if (net_error_rl.getVisibility() != View.INVISIBLE) {
				hideNetErrorAnimator.start();
				Log.i("xie678", "____end___");
			}

		}
	}

	/**
	 * Implemented only so the Handler can take this view as its callback. Returning false leaves
	 * any message to the Handler's own handling.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Implemented by the host. onCountdownFinish fires both from updateSongInfo and when the
	 * five-second countdown ends.
	 */
	public interface VideoLayoutListener {
		void onPlayingSongClick();

		void onPickSongClick();

		void onNextSongClick();

		void onReSingClick();

		void onCountdownFinish();
	}
}
