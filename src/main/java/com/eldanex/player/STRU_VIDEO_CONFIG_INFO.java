/*
 * Plain holder of video codec settings, all zero until set, which setVideoConfig logs and passes
 * field by field to native code.
 */
package com.eldanex.player;

import java.io.Serializable;

public class STRU_VIDEO_CONFIG_INFO implements  Serializable{
	private static final long serialVersionUID = 1L;
	public byte m_byCodeType;
    public short m_sFrameWidth = 0;
    public short m_sFrameHeight = 0;
    public short m_sColorSpace = 0;
    public short m_sFramesPerSec = 0;
    public byte  m_byVideoQuality = 0;
}
