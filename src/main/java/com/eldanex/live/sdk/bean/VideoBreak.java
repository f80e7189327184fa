package com.eldanex.live.sdk.bean;

/**
 * 视频播放断开
 */
public class VideoBreak {

}
