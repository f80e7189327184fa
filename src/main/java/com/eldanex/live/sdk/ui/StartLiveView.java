/*
 * Large centred white countdown. Each start() call shows the current count and schedules the next
 * call one second later. Once the count reaches zero, the view removes itself from its parent and
 * calls the listener.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.sdk.R;

/**
 * The anchor's start countdown: 3, 2, 1 a second apart, then it leaves its parent and tells the listener.
 */
public class StartLiveView extends TextView {

	public interface OnStartListener {
		void onStarted();
	}

	private final OnStartListener listener;
	private int count = 3;

	public StartLiveView(Context context, OnStartListener listener) {
		super(context);
		this.listener = listener;
		setGravity(Gravity.CENTER);
		setTextSize(60);
		setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Trace: shows 3 (count becomes 2), then 2, then 1 (count becomes 0). A second later it
	 * removes itself and calls onStarted, about three seconds in all. Call it once only, because
	 * count is never reset.
	 */
	public void start() {
		if (count == 0) {
			((ViewGroup) getParent()).removeView(this);
			listener.onStarted();
			return;
		}
		setText(String.valueOf(count--));
		postDelayed(new Runnable() {
			@Override
			public void run() {
				start();
			}
		}, 1000);
	}
}
