/*
 * A GLES 2 view that is its own renderer. The GL thread calls onSurfaceChanged and onDrawFrame,
 * which forward the view size and each frame draw to the attached player for micIndex.
 * setStreamingPlayer attaches a player and resumes the GL thread. stopGLThread stops native
 * rendering and pauses the thread, and releaseVideoResource also detaches the player, so later
 * frames draw nothing.
 */
package com.eldanex.player;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows one mic's video: the native player draws the frame into this view's GL context
 * (RtpMobilePlayer.renderVideo) on every frame of the GL thread.
 */
public class RtpVideoSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
  private static final byte MIC_TYPE = 0;

  private volatile RtpMobilePlayer player;
  private volatile int micIndex;
  private int showType;

  public RtpVideoSurfaceView(Context context) {
    this(context, null);
  }

  public RtpVideoSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setEGLContextClientVersion(2);
    setRenderer(this);
  }

  /**
   * Attaches the player's mic {@code index}; width and height are the video frame's size, and
   * showType goes to the player with the view size.
   */
  public void setStreamingPlayer(int index, RtpMobilePlayer player, int width, int height, int showType) {
    this.micIndex = index;
    this.showType = showType;
    // The player is written after index and showType. The GL thread reads the volatile player
    // first, so it sees the new values together with it.
    this.player = player;
    // Before layout the size is zero. In that case onSurfaceChanged passes the size once the
    // surface exists.
    if (getWidth() > 0 && getHeight() > 0) {
      player.setViewSize(MIC_TYPE, index, getWidth(), getHeight(), showType);
    }
    ensureGLThread();
  }

  public void ensureGLThread() {
    onResume();
  }

  public void stopGLThread() {
    RtpMobilePlayer p = player;
    if (p != null) {
      p.stopRenderVideo(MIC_TYPE, micIndex);
    }
    onPause();
  }

  public void releaseVideoResource() {
    stopGLThread();
    player = null;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    RtpMobilePlayer p = player;
    if (p != null) {
      p.setViewSize(MIC_TYPE, micIndex, width, height, showType);
    }
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    // The player is read once into a local, so a detach from another thread between the null check
    // and the call cannot lead to a call on null.
    RtpMobilePlayer p = player;
    if (p != null) {
      p.renderVideo(MIC_TYPE, micIndex);
    }
  }
}
