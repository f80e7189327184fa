/*
 * A single callback method taking an event code and the mic index it concerns.
 */
package com.eldanex.player;

/**
 * Receives the native player's state events (PlayerConstants.GGSPEvent_*) for a mic index.
 */
public interface StreamingPlayerCallBack {
  void videoStatus(int event, int micIndex);
}
