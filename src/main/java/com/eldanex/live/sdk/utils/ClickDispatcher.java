/*
 * Process-wide relay for song-library clicks. The holding dialog binds itself and a listener, and
 * pages call onClick without holding a reference to the dialog.
 */
package com.eldanex.live.sdk.utils;

import android.view.View;

/**
 * Hands clicks from the song-library pages to the dialog that holds them (bound with its pager).
 */
public class ClickDispatcher {
	private static final ClickDispatcher instance = new ClickDispatcher();
	private View host;
	private View.OnClickListener listener;

	public static ClickDispatcher getInstance() {
		return instance;
	}

	public void bind(View host, View.OnClickListener listener) {
		this.host = host;
		this.listener = listener;
	}

	public void onClick(View v) {
		// Clicks are dropped unless both the host and the listener are bound, so bind(null, null)
		// turns forwarding off.
		if (listener != null && host != null) {
			listener.onClick(v);
		}
	}
}
