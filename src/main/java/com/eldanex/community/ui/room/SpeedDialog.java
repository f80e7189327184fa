/*
 * A speed test page whose updates run on a handler created in onCreate, before the view exists.
 * The start button zeroes the counters and then posts updateTask on that handler. Stop and
 * onDestroy both go through resetSpeedTest, which empties the handler's queue so no queued update
 * runs after them.
 */
package com.eldanex.community.ui.room;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.community.R;

/**
 * Fragment for a speed test. Start zeroes the counters and posts updateTask. Stop and destroy
 * restore the start button.
 */
@SuppressLint("ValidFragment")
public class SpeedDialog extends Fragment implements View.OnClickListener {
	private Handler handler;
	private Button startButton;
	private Button stopButton;
	private TextView speedText;
	private TextView unitText;
	private TextView totalText;
	private View progressView;
	private long lastTime;
	private long startTime;
	private long bytesAtStart;
	private long bytesTotal;
	private Runnable updateTask;

	/**
	 * removeCallbacksAndMessages(null) drops every pending callback on the handler, including a
	 * queued updateTask.
	 */
	private void resetSpeedTest() {
		startButton.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout parameters of the layout's root are not
		// applied.
		View view = inflater.inflate(R.layout.speed_test, null);
		startButton = (Button) view.findViewById(R.id.start);
		stopButton = (Button) view.findViewById(R.id.stop);
		speedText = (TextView) view.findViewById(R.id.speed);
		unitText = (TextView) view.findViewById(R.id.unit);
		totalText = (TextView) view.findViewById(R.id.total);
		progressView = view.findViewById(R.id.progress);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			startButton.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			// Counters are zeroed before the first update is posted.
			lastTime = 0;
			startTime = 0;
			bytesAtStart = 0;
			bytesTotal = 0;
			// The first update runs on a later pass of the handler's loop, not inside this click.
			handler.post(updateTask);
			break;
		case R.id.stop:
			resetSpeedTest();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A Handler made without a looper argument uses the calling thread's looper, here the main
		// one, so posted updates run on the main thread.
		handler = new Handler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued update so none runs once the fragment is gone.
		resetSpeedTest();
	}

}
