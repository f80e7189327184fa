/*
 * Keeps a local sensitive-word file and a timestamp file up to date from the server. onCreate
 * reads the stored timestamp on a worker thread and asks HomeRequest for the list since that time.
 * The reply arrives as a SensitiveLibResolve event on the main thread. The words pass through
 * static fields to a writer thread, which appends them to illegal.txt, overwrites illegal.time
 * with the new timestamp, reloads SensitivewordFilter and posts a message that stops the service.
 * setForegroundAlarm schedules repeated starts, so each run repeats this cycle.
 */
package com.eldanex.community.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.SensitiveLibResolve;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.IoUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.utils.SensitivewordFilter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 更新屏蔽词服务 */
public class SensitiveUpdateService extends Service implements Handler.Callback {

	private File illegalFile;
	private Thread workerThread;
	private HomeRequest timestampStore;
	private File illegalTimeFile;
	private Handler handler;
	/**
	 * These hold the latest reply between the main-thread event handler and the writer thread.
	 * Being static, they are shared by every instance of the service.
	 */
	private static StringBuilder pendingSensitiveLib;
	private static long lastTimestamp;
	/** 更新失败 不需要更新 完成并保存 */
	private static final int FLAG_STOP_SERVICE = 0x01;
	/** 默认屏蔽词时间戳 */
	private static final long DEFAULT_TIME_STAMP = 1460685971450l;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("SensitiveUpdateService", "onCreate");
		EventBusManager.getInstance().register(this);
		// Service callbacks run on the main thread, so this Handler lets the writer thread stop
		// the service on the main looper.
		handler = new Handler(this);

		// 敏感词库文件
		illegalFile = new File(getIllegalFilePath());
		timestampStore = new HomeRequest();
		// The callback runs on the reader thread, so getSensitiveLib is called from that thread,
		// not the main one.
		readTimestamp(new TimestampCallback() {
			@Override
			public void onTimestamp(long timestamp) {
				Logger.info("SensitiveUpdateService", "getTimestamp : " + timestamp);
				// 时间戳为默认值时删除已有词库文件
				if (illegalFile.exists()) {
					if (timestamp == DEFAULT_TIME_STAMP) {
						illegalFile.delete();
					}
					timestampStore.getSensitiveLib(timestamp);
				} else {
					timestampStore.getSensitiveLib(DEFAULT_TIME_STAMP);
				}
			}
		});
	}

	/**
	 * 设置定时刷新屏蔽词库
	 *
	 * @param frequency 刷新频率
	 */
	public static void setForegroundAlarm(long frequency) {
		Logger.info("SensitiveUpdateService", "setForegroundAlarm");
		// A negative frequency leaves any existing alarm untouched. Zero is passed to setRepeating
		// as is.
		if (frequency < 0) {
			return;
		}
		Context application = LiveApplication.getInstance();
		AlarmManager alarmMgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(application, SensitiveUpdateService.class);
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this intent, so calling again
		// leaves only the newest schedule.
		PendingIntent pi =
				PendingIntent.getService(application, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC does not wake the device, and the first trigger time is the current moment.
		alarmMgr.setRepeating(
				AlarmManager.RTC,
				System.currentTimeMillis() + 0,
				frequency, // 刷新频率
				pi);
		// The service is also started directly, so one update runs at once, besides the alarm.
		application.startService(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
		Logger.info("SensitiveUpdateService", "onDestroy");
	}

	public String getIllegalFilePath() {
		return getFilesDir() + File.separator + "illegal.txt";
	}

	public String getIllegalTimeFilePath() {
		return getFilesDir() + File.separator + "illegal.time";
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == FLAG_STOP_SERVICE) {
			stopSelf();
		}
		return false;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGetSensitiveLib(SensitiveLibResolve libResolve) {
		if (libResolve.isSuccess()) {
			Logger.info("SensitiveUpdateService", "onGetIllegalLibFinish");
			// An empty list leaves both files as they are and stops the service.
			if (TextUtils.isEmpty(libResolve.lib)) {
				stopSelf();
			} else {
				// A full update deletes both files, so the append in the writer starts from an
				// empty file.
				if (libResolve.isUpdateAll) {
					illegalFile.delete();
					illegalTimeFile.delete();
				} else {
					// 如果需要，则手动另起一行，避免出现词汇连接在一起的情况
					String string = "\r\n" + libResolve.lib.toString();
					libResolve.lib = new StringBuilder();
					libResolve.lib.append(string);
				}
				// The writer thread reads these two statics, so they must be set before
				// startWriting.
				pendingSensitiveLib = libResolve.lib;
				lastTimestamp = libResolve.timestamp;
				// A new writer is made for each event, so its writing flag only guards that one
				// instance.
				new SensitiveWordWriter().startWriting();
			}
		} else {
			Logger.info("SensitiveUpdateService", "onGetIllegalLibFail");
			stopSelf();
		}
	}

	private void readTimestamp(final TimestampCallback callback) {
		if (illegalTimeFile == null) {
			illegalTimeFile = new File(getIllegalTimeFilePath());
			Logger.info("SensitiveUpdateService", "getIllegalTimeFilePath():" + getIllegalTimeFilePath());
		}
		// If a read is still running, this call is dropped and its callback never fires.
		if (workerThread != null && workerThread.isAlive()) {
			return;
		}
		workerThread =
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								if (!illegalTimeFile.exists()) {
									// 这里time传1460685971450默认值
									callback.onTimestamp(DEFAULT_TIME_STAMP); // 默认时间
								} else {
									BufferedReader bufferedReader = null;
									String illegalTime = null;
									try {
										bufferedReader = new BufferedReader(new FileReader(illegalTimeFile));
										illegalTime = bufferedReader.readLine();
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									} finally {
										IoUtils.closeQuietly(bufferedReader);
									}

									// A read failure leaves illegalTime null, so unreadable and
									// empty files both fall back to DEFAULT_TIME_STAMP, like a
									// missing file.
									if (TextUtils.isEmpty(illegalTime)) {
										callback.onTimestamp(DEFAULT_TIME_STAMP); // 默认时间
									} else {
										try {
											Logger.info("SensitiveUpdateService", "Before time :" + illegalTime);
											long result = AppUtils.parseLongSafe(illegalTime.trim());
											Logger.info("SensitiveUpdateService", "After time :" + result);
											callback.onTimestamp(result);
										} catch (NumberFormatException e) {
											callback.onTimestamp(DEFAULT_TIME_STAMP); // 默认时间
										} catch (Exception e) {
										}
									}
								}
							}
						});
		workerThread.start();
	}

	private final class SensitiveWordWriter implements Runnable {
		private boolean writing;
		private Thread writerThread;

		public void startWriting() {
			Logger.info("SensitiveUpdateService", "writeSentiveWord");
			if (writing) {
				return;
			}
			writing = true;
			writerThread = new Thread(this);
			writerThread.start();
		}

		@Override
		public void run() {
			Logger.info("SensitiveUpdateService", "thread start");
			File targetFile = new File(getIllegalFilePath());
			File parentDir = targetFile.getParentFile();

			AppUtils.ensureDirectory(parentDir);

			FileOutputStream fos = null;
			BufferedWriter bw = null;

			try {
				if (!targetFile.exists()) {
					targetFile.createNewFile();
				}

				// This opens in append mode. After a full update the file was deleted, so it
				// receives the whole list; otherwise the new words follow the existing ones.
				fos = new FileOutputStream(targetFile, true/*append*/);
				bw = new BufferedWriter(new OutputStreamWriter(fos));
				bw.write(pendingSensitiveLib.toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(bw);
				IoUtils.closeQuietly(fos);
			}

			Logger.info("SensitiveUpdateService", "thread write data over");

			// The time file is written only after the words and is overwritten, not appended, so
			// it holds just the newest timestamp.
			File timeFile = new File(getIllegalTimeFilePath());
			bw = null;
			fos = null;
			try {
				if (!timeFile.exists()) {
					timeFile.createNewFile();
				}

				fos = new FileOutputStream(timeFile, false/*append*/);
				bw = new BufferedWriter(new OutputStreamWriter(fos));
				bw.write(String.valueOf(lastTimestamp));
				bw.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeQuietly(bw);
				IoUtils.closeQuietly(fos);
			}

			// The filter reloads only after both files are written, so it sees the updated list.
			SensitivewordFilter.getInstance().reload();
			writing = false;
			writerThread = null;

			// stopSelf runs on the main thread through handleMessage, not on this writer thread.
			handler.sendEmptyMessage(FLAG_STOP_SERVICE);
		}
	}

	private interface TimestampCallback {
		void onTimestamp(long timestamp);
	}
}
