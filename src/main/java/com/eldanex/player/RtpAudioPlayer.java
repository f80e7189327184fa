/*
 * A playback thread. initAudio must run before start, because run returns at once when no
 * AudioTrack exists. The loop reads PCM from the player into one reused buffer and writes it to
 * the track, sleeping 20 ms whenever it is paused or no data comes. audioStop and release end the
 * loop, after which the thread itself stops and releases the track.
 */
package com.eldanex.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the decoded room audio: a thread pulls PCM (44.1 kHz, stereo, 16 bit) from the native
 * player through RtpMobilePlayer.getAudioData and writes it to an AudioTrack.
 */
public class RtpAudioPlayer extends Thread {
  private static final int SAMPLE_RATE = 44100;
  private static final int CHANNEL = AudioFormat.CHANNEL_OUT_STEREO;
  private static final int FORMAT = AudioFormat.ENCODING_PCM_16BIT;

  private final RtpMobilePlayer player;
  private AudioTrack audioTrack;
  private byte[] buffer;
  private volatile boolean running;
  private volatile boolean paused;

  public RtpAudioPlayer(RtpMobilePlayer player) {
    super("RtpAudioPlayer");
    this.player = player;
  }

  public void initAudio() {
    int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL, FORMAT);
    if (size <= 0) {
      // Used when getMinBufferSize reports an error or zero; the buffer and the track then both
      // use 4096 bytes.
      size = 4096;
    }
    buffer = new byte[size];
    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL, FORMAT, size,
        AudioTrack.MODE_STREAM);
    running = true;
  }

  @Override
  public void run() {
    if (audioTrack == null) {
      return;
    }
    audioTrack.play();
    while (running) {
      int len = paused ? 0 : player.getAudioData(buffer, buffer.length);
      if (len > 0) {
        // Math.min keeps a reported length larger than the buffer from overrunning it.
        audioTrack.write(buffer, 0, Math.min(len, buffer.length));
      } else {
        try {
          Thread.sleep(20);
        } catch (InterruptedException e) {
          break;
        }
      }
    }
    audioTrack.stop();
    audioTrack.release();
  }

  public void setAudioPause(boolean pause) {
    paused = pause;
  }

  public void audioStop() {
    running = false;
  }

  public void release() {
    running = false;
    // The interrupt ends a sleep early, so the loop breaks without waiting out its 20 ms.
    interrupt();
  }
}
