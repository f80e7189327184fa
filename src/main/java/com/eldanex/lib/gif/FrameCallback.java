/*
 * Tick callback that FrameTicker invokes on its own worker thread.
 */
package com.eldanex.lib.gif;

public interface FrameCallback {
	void onFrame();
}
