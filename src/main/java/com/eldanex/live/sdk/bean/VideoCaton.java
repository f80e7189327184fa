package com.eldanex.live.sdk.bean;

/**
 * 卡顿信息
 */
public class VideoCaton {

	/**
	 * 持续的时间
	 */
	public float time;
	/**
	 * 卡顿次数
	 */
	public int count;
}
