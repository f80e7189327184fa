/*
 * Playback choice given to the decoder: repeat continuously, or once.
 */
package com.eldanex.lib.gif;

public enum PlayMode
{
	CONTINUOUS(0), // 连续播放
	ONCE(1); // 播放一次

	PlayMode(int ni)
	{
		nativeInt = ni;
	}

	final int nativeInt;
}
