package com.eldanex.lib.gif;

/**
 * Progress of a GifDecoder, called on the decoder's thread.
 */
public interface DecodeListener {

	/**
	 * update is false when the data is no GIF. decodeStatus is the number (from 1) of the frame
	 * just decoded, or -1 once every frame is decoded.
	 */
	void onDecodeUpdate(boolean update, int decodeStatus);

	/** Playback in PlayMode.ONCE has passed the last frame. */
	void onPlayFinished();
}
