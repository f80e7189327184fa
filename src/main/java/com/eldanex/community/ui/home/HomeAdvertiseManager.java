/*
 * Holds the app's one launch advertisement. fetch sends the request, and the single instance,
 * registered on the event bus when first created, receives the answer in onEventAdvertisement. A
 * successful answer replaces the kept advertisement. A video one is handed to DownloadADVService
 * unless its createTime already matches the version stored under "advertisement"/"downloaded".
 * markDownloaded writes that version, compareADVVersion reads it, and the show count lives in the
 * same preference file.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.Advertisement;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.service.DownloadADVService;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.PreferenceUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fetches and keeps the current launch advertisement (the last Advertisement result delivered), has a
 * video one downloaded, and keeps which advertisement version (its createTime) has been downloaded.
 */
public class HomeAdvertiseManager {
	private static HomeAdvertiseManager instance;
	private Advertisement advertisement;

	/**
	 * synchronized so that two first calls cannot create and register two instances.
	 */
	public static synchronized HomeAdvertiseManager getInstance() {
		if (instance == null) {
			instance = new HomeAdvertiseManager();
			// Registration happens once, together with creation, so the one instance receives
			// every Advertisement event.
			EventBusManager.getInstance().register(instance);
		}
		return instance;
	}

	public Advertisement getAdvertisement() {
		return advertisement;
	}

	/** Asks for the launch advertisement; the answer comes to onEventAdvertisement. */
	public void fetch() {
		new HomeRequest().getAdvertisement();
	}

	/** Keeps the advertisement; a video one whose version is not downloaded yet is downloaded (DownloadADVService). */
	@Subscribe
	public void onEventAdvertisement(Advertisement advertisement) {
		// A failed answer leaves the previously kept advertisement in place.
		if (advertisement.isSuccess()) {
			this.advertisement = advertisement;
			// The createTime is turned into text before comparing. For example, createTime 1500
			// with "1500" already stored skips the download; any other stored value, or none,
			// starts it.
			if (advertisement.isVideo() && !compareADVVersion("" + advertisement.createTime)) {
				LiveApplication.getInstance2().startService(new Intent(LiveApplication.getInstance2(), DownloadADVService.class));
			}
		}
	}

	/**
	 * Stores the version that compareADVVersion compares against; a later advertisement with
	 * another createTime counts as not downloaded.
	 */
	public static void markDownloaded(String version) {
		PreferenceUtils.putString(LiveApplication.getInstance2(), "advertisement", "downloaded", version);
	}

	/** Whether the advertisement of this version (its createTime) has been downloaded. */
	public static boolean compareADVVersion(String version) {
		// version must not be null; the stored value, null included, has to equal it exactly to
		// count as downloaded.
		return version.equals(PreferenceUtils.getString(LiveApplication.getInstance2(), "advertisement", "downloaded"));
	}

	/** How many times the launch advertisement has been shown. */
	public static int getShowCount() {
		return PreferenceUtils.getInt(LiveApplication.getInstance2(), "advertisement", "showCount");
	}

	public static void setShowCount(int count) {
		PreferenceUtils.putInt(LiveApplication.getInstance2(), "advertisement", "showCount", count);
	}
}
