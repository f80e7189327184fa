/*
 * Service that shows a ScreenLogcatView as an overlay window until the view's close button is used
 * or the service is destroyed. onCreate adds the full panel, and the panel listener swaps it with
 * a small open button and back. Each start command re-filters the log output by the tag in the
 * intent.
 */
package com.eldanex.live.sdk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.eldanex.live.sdk.ui.ScreenLogcatView;

public class LogcatService extends Service {
	/**
	 * Start id of the previous start command, or -1 before the first one.
	 */
	private int lastStartId;
	private ScreenLogcatView logcatView;
	private LayoutParams layoutParams;
	private WindowManager windowManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		lastStartId = -1;
		logcatView = new ScreenLogcatView(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// Height is 60% of the screen, e.g. 1152 px on a 1920 px display; the overlay type depends
		// on API level, and the flags are replaced just below.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				(int) (dm.heightPixels * 0.6f), 0, 0,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_TOAST,
				WindowManager.LayoutParams.FLAG_LOCAL_FOCUS_MODE, 1);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_DISMISS_KEYGUARD;
		windowManager.addView(logcatView.getRootView(), layoutParams);

		logcatView.setOnViewListenner(new ScreenLogcatView.PanelListener() {

			@Override
			public void onClose() {
				windowManager.removeView(logcatView.getRootView());
				stopSelf();
			}

			@SuppressLint("RtlHardcoded")
			@Override
			public void onToggle(boolean minimum) {
				if (minimum) {
					// Minimised, the window shrinks to the button's own size in the top-right
					// corner.
					layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
					layoutParams.height = LayoutParams.WRAP_CONTENT;
					windowManager.removeView(logcatView.getRootView());
					windowManager.addView(logcatView.getOpenButton(),
							layoutParams);

				} else {
					layoutParams.gravity = Gravity.CENTER;
					DisplayMetrics dm = new DisplayMetrics();
					windowManager.getDefaultDisplay().getMetrics(dm);
					// Restored height is 70% of the screen, e.g. 1344 px on a 1920 px display.
					layoutParams.height = (int) (dm.heightPixels * 0.7f);
					windowManager.removeView(logcatView.getOpenButton());
					windowManager.addView(logcatView.getRootView(),
							layoutParams);

				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (logcatView != null) {
			// Either view may be detached depending on the last toggle, and removeView throws for
			// a view that is not attached, so each removal is guarded separately.
			try {
				windowManager.removeView(logcatView.getRootView());
			} catch (Exception e) {
			}
			try {
				windowManager.removeView(logcatView.getOpenButton());
			} catch (Exception e) {
			}
			logcatView.stopDumper();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Keeps only the newest start id; the earlier one is handed to stopSelf(int).
		if (lastStartId != -1) {
			stopSelf(lastStartId);
		}
		lastStartId = startId;
		if (intent != null) {
			// A missing extra gives a null tag, which is passed on to restartWithFilter as is.
			String tag = intent.getStringExtra("screen_logcat_tag");
			logcatView.restartWithFilter(tag, null);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
