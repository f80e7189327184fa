/*
 * One shared player holds the Agora RtcEngine for the room's voice channel and a MediaPlayer for
 * the current MV. initPlayer must run before the channel and voice methods, which do nothing
 * without an engine, and onDestroy destroys the engine so they do nothing again. openMv replaces
 * any earlier MV, prepares the new one asynchronously and starts it once it is ready, reporting
 * through the single PlayerListener. The music volume and the track choice are kept in fields and
 * applied to every new player, since a track is chosen by silencing one stereo side.
 */
package com.eldanex.live.sdk;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.eldanex.live.lib.util.Logger;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * The KTV room's media: the Agora voice/video channel of the room and the MV player of the song being sung
 * (open/play/pause/close, original or accompaniment track, music and voice volumes).
 */
public class KtvPlayer {
	private static final String TAG = "KtvPlayer";
	private static final String AGORA_APP_ID = "YOUR_AGORA_APP_ID";
	private static final KtvPlayer instance = new KtvPlayer();

	public interface PlayerListener {
		void onOpenResult(boolean result);

		void onRenderStarted();

		void onPlayEnd();

		void onBuffering(int status);

		void onProgress(float progress);
	}

	private RtcEngine mRtcEngine;
	private long uid;
	private MediaPlayer mediaPlayer;
	private PlayerListener mPlayerListener;
	private float musicVolume = 1f;
	private boolean originalTrack = true;

	public static KtvPlayer getInstance() {
		return instance;
	}

	public void initPlayer(IRtcEngineEventHandler handler, long uid) {
		this.uid = uid;
		mRtcEngine = RtcEngine.create(LiveSdkManager.getInstance().getApplication(), AGORA_APP_ID, handler);
	}

	public RtcEngine getmRtcEngine() {
		return mRtcEngine;
	}

	public void setmPlayerListener(PlayerListener listener) {
		this.mPlayerListener = listener;
	}

	/** 加入房间的声网频道, channel = room id */
	public void joinKtvChannel(long roomId, String token) {
		if (mRtcEngine != null) {
			// The channel name is the room id in decimal, so room 1024 joins channel "1024"; the
			// uid is narrowed to int, so values above 2147483647 wrap.
			mRtcEngine.joinChannel(token, String.valueOf(roomId), "", (int) uid);
		}
	}

	public void leaveChannel() {
		if (mRtcEngine != null) {
			mRtcEngine.leaveChannel();
		}
	}

	/** 开关麦克风 */
	public void isOpenMic(boolean open) {
		if (mRtcEngine != null) {
			// Muting the local stream stops sending the microphone without leaving the channel.
			mRtcEngine.muteLocalAudioStream(!open);
		}
	}

	/** 通话音量 0..100 */
	public void setVolume(int volume) {
		if (mRtcEngine != null) {
			mRtcEngine.adjustPlaybackSignalVolume(volume);
		}
	}

	/** 人声音量 0..1 */
	public void persionVol(float volume) {
		if (mRtcEngine != null) {
			// Scales 0..1 to the engine's 0..100 range and truncates: 0.75 gives 75 and 0.999
			// gives 99.
			mRtcEngine.adjustRecordingSignalVolume((int) (volume * 100));
		}
	}

	/** 伴奏音量 0..1 */
	public void musicVol(float volume) {
		musicVolume = volume;
		applyMusicVolume();
	}

	/** true: 原唱, false: 伴奏 (left/right channel of the MV) */
	public void changeMvAudio(boolean original) {
		originalTrack = original;
		applyMusicVolume();
	}

	private void applyMusicVolume() {
		if (mediaPlayer != null) {
			// Only one side plays: with musicVolume 0.6 the original track sets (0.6, 0) and the
			// accompaniment sets (0, 0.6); with no player the fields wait for the next prepare.
			mediaPlayer.setVolume(originalTrack ? musicVolume : 0f, originalTrack ? 0f : musicVolume);
		}
	}

	public void openMv(String url) {
		// The previous player is released first, so only one MV plays at a time.
		closeMv();
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mPlayerListener != null) mPlayerListener.onOpenResult(true);
					// A new MediaPlayer plays both channels at full volume, so the stored settings
					// are applied before start.
					applyMusicVolume();
					mp.start();
					if (mPlayerListener != null) mPlayerListener.onRenderStarted();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mPlayerListener != null) mPlayerListener.onPlayEnd();
				}
			});
			player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					// Buffering start is reported as 1 and buffering end as 2; other info codes
					// are ignored.
					if (mPlayerListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) mPlayerListener.onBuffering(1);
					if (mPlayerListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) mPlayerListener.onBuffering(2);
					return false;
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mPlayerListener != null) mPlayerListener.onOpenResult(false);
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// call the completion listener and onPlayEnd.
					return true;
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			Logger.error(TAG, "openMv " + url, e);
			// A bad url or a bad player state fails here at once and is reported the same way as a
			// failed prepare.
			if (mPlayerListener != null) mPlayerListener.onOpenResult(false);
		}
	}

	/** reports the played fraction to the listener */
	public float getMvProgress() {
		MediaPlayer mp = mediaPlayer;
		// Without a player, or with a duration of 0 or less, it returns 0 and reports nothing.
		if (mp == null || mp.getDuration() <= 0) return 0f;
		// 30000 ms played of 120000 ms gives 0.25, and each call also pushes that value to
		// onProgress.
		float progress = mp.getCurrentPosition() / (float) mp.getDuration();
		if (mPlayerListener != null) mPlayerListener.onProgress(progress);
		return progress;
	}

	public void playMv() {
		if (mediaPlayer != null) mediaPlayer.start();
	}

	public void pauseMv() {
		// Pausing only while playing avoids calling pause in a state that does not allow it.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
	}

	public void closeMv() {
		MediaPlayer mp = mediaPlayer;
		mediaPlayer = null;
		if (mp != null) mp.release();
	}

	/** MV duration, ms */
	public long getDuration() {
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	/**
	 * A fixed rate, not read from the MV.
	 */
	public int getAudioSampleRate() {
		return 44100;
	}

	/**
	 * Fixed at two channels, not read from the MV.
	 */
	public int getAudioChannels() {
		return 2;
	}

	public void onDestroy() {
		closeMv();
		// RtcEngine.destroy is static and tears down the engine; the field is cleared so later
		// calls do nothing until initPlayer runs again.
		RtcEngine.destroy();
		mRtcEngine = null;
	}
}
