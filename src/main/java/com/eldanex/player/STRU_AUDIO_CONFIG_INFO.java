/*
 * Plain holder of audio codec settings that setAudioConfig copies field by field into the native
 * player.
 */
package com.eldanex.player;

import java.io.Serializable;

public class STRU_AUDIO_CONFIG_INFO implements Serializable {

  private static final long serialVersionUID = 1000040L;

  public byte m_byCodeType;
  public int m_dwSamplesPerSec;
  public short m_wChannels;
  public short m_wBitsPerSample;
  public short m_wBandWidth;
  public short m_wPerPackTimes;
}
