/*
 * One shared instance holds the paused flag; screens set it directly, and refresh() clears it.
 */
package com.eldanex.community.util;

/** Whether a screen marked the playback paused (leaving for a web page); a refresh on return clears the mark. */
public class PlayStateManager {

	private static final PlayStateManager instance = new PlayStateManager();
	public boolean paused;

	public static PlayStateManager getInstance() {
		return instance;
	}

	public void refresh() {
		paused = false;
	}
}
