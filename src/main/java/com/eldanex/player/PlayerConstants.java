/*
 * Shared codes for the player: byte device types, server modes, event codes, player state codes
 * and a media version value. Implementing classes can use them without a prefix. RtpMobilePlayer
 * uses DEV_TYPE_AUDIO as the device type when it sets the mic count after creation.
 */
package com.eldanex.player;

public interface PlayerConstants {

	public static final byte DEV_TYPE_AUDIO = 0;
	public static final byte DEV_TYPE_VIDEO = 1;

	public static final int SERVER_MODE_NORMAL = 0;
	public static final int SERVER_MODE_COMMERCE = 1;
	public static final int SERVER_MODE_CONNECT_MIC = 2;

	// 视频开始缓冲事件
	public static final int GGSPEvent_BeginBuffering = 2;
	// 播放器初始化完成
	public static final int GGSPEvent_InitFinished = 1;
	// 从媒体服务器接收视频数据丢失通知
	public static final int GGSPEvent_VideoDataLost = 4;
	// 视频开始缓冲播放事件
	public static final int GGSPEvent_VideoReady = 5;
	// 推流开始时，开始接收图片流通知B(关键帧通知)
	public static final int GGSPEvent_VideoStartSuccess = 8;
	// 首帧视频输出事件
	public static final int GGSPEvent_VideoStartToRender = 10;
	// 播放器创建失败
	public static final int GGSPEvent_Error = -1;
	// noMedia
	public static final int GGSPEvent_NoMedia = 13;
	// junk
	public static final int GGSPEvent_VideoJunk = 14;

	/**
	 * State codes are a separate set from the event codes above, so the same number, such as 1,
	 * means different things in each set.
	 */
	public final static int GGSP_STATE_DEFAULT = 0;
	public final static int GGSP_STATE_INITED = 1;
	public final static int GGSP_STATE_NO_PICTURES = 2;
	public final static int GGSP_STATE_HAS_PICTURES = 3;
	public final static int GGSP_STATE_RENDERING = 4;
	public final static int GGSP_STATE_LOAD_FAILED = 5;
	public final static int GGSP_STATE_NO_ANCHOR = 20;
	public final static int GGSP_STATE_NO_MEDIA = 30;
	public final static int GGSP_STATE_QUIT = 40;

	public static final int MEDIA_VER = 0x00000010;
}
