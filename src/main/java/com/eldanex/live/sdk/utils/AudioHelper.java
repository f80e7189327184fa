/*
 * Process-wide audio helper built on AudioManager from the application context, so no activity is
 * kept. The recording flag decides the microphone mute state: startRecording and stopRecording set
 * it and switch the mute at once. configureInput reapplies it, and reset() clears it without
 * touching the microphone.
 */
package com.eldanex.live.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The singer's audio route: communication mode, speaker unless a headset is plugged in, and the microphone
 * (muted unless recording).
 */
public class AudioHelper {
	private static AudioHelper instance;
	private final AudioManager audioManager;
	private boolean recording;

	private AudioHelper(Context context) {
		audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public static synchronized AudioHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AudioHelper(context);
		}
		return instance;
	}

	public boolean isSupported() {
		// getSystemService may return null. All other methods use audioManager unchecked, so
		// callers should check this first.
		return audioManager != null;
	}

	public void open() {
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	public void configureInput() {
		audioManager.setMicrophoneMute(!recording);
	}

	public void configureOutput() {
		// Speaker is on when no wired headset is plugged in, and off when one is, so the sound
		// goes to the headset.
		audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());
	}

	public void reset() {
		// Only the flag changes; the microphone stays as it was until configureInput() mutes it.
		recording = false;
	}

	public void startRecording() {
		recording = true;
		audioManager.setMicrophoneMute(false);
	}

	public void stopRecording() {
		recording = false;
		audioManager.setMicrophoneMute(true);
	}
}
