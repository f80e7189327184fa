/*
 * Checks the gift download service. Once started, it takes a GiftList, whether posted on the event
 * bus or fetched through GiftManager. It downloads and unpacks the packages of type 1 gifts into
 * GiftStorage's gift directory, records each unpacked version with GiftDownloader, and stops
 * itself when done. Both tests start the service before the list appears, so it must already be
 * listening.
 */
package com.eldanex.live.sdk.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eldanex.community.AppRun;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.bean.GiftList;
import com.eldanex.live.sdk.manager.GiftManager;
import com.eldanex.live.sdk.service.DownloadGiftService;
import com.eldanex.live.sdk.storage.GiftStorage;
import com.eldanex.live.sdk.utils.GiftDownloader;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The super-gift download service: fetch and unpack each new package, then stop. */
@RunWith(RobolectricTestRunner.class)
public class DownloadGiftTest {

    @Test
    public void unpacksSuperGiftsSkipsABrokenPackageAndStops() throws Exception {
        AppRun.servers();
        SdkWebAndLogcatTest.consented();
        DownloadGiftService s = Robolectric.buildService(DownloadGiftService.class).create().startCommand(0, 1).get();
        GiftList list = new GiftList();
        // 7002's package is no zip (a JSON page); 7003 is a plain gift with nothing to download. Each has its
        // picture, as the server's list does: a gift panel an earlier test left open shows the list too.
        list.parse(new JSONObject("{\"gifts\":["
            + "{\"giftId\":\"7001\",\"name\":\"火箭\",\"type\":1,\"version\":\"3\",\"giftSrc\":\"http://img.example/gift/7001.png\",\"zip_url\":\"http://img.example/gift/zip/7001.zip\"},"
            + "{\"giftId\":\"7002\",\"name\":\"城堡\",\"type\":1,\"version\":\"1\",\"giftSrc\":\"http://img.example/gift/7002.png\",\"zip_url\":\"http://mhall.liveapp.example/cgi/gift/list?f=7002.zip\"},"
            + "{\"giftId\":\"7003\",\"name\":\"玫瑰\",\"type\":0,\"version\":\"1\",\"giftSrc\":\"http://img.example/gift/7003.png\",\"zip_url\":\"http://img.example/gift/zip/7003.zip\"}]}"));
        // The list reaches the service only through the event bus; nothing in the test hands it
        // over directly.
        EventBusManager.getInstance().post(list);
        // isStoppedBySelf turns true only when the service calls stopSelf, so the wait ends once
        // every package, the broken one included, has been handled.
        assertTrue(AppRun.idleUntil(10000, () -> shadowOf(s).isStoppedBySelf()));
        // A package unpacks under giftId/giftId, and isDownloaded is asked with the same version
        // the list gave, 3 for 7001.
        assertTrue(new File(GiftStorage.getGiftDir(), "7001/7001/1.png").isFile() && GiftDownloader.isDownloaded("7001", "3"));
        // 7002's failed unpack must not mark it downloaded, and 7003, of type 0, gets no folder at
        // all.
        assertFalse(GiftDownloader.isDownloaded("7002", "1") || new File(GiftStorage.getGiftDir(), "7003").exists());
    }

    @Test
    public void unpacksTheAnimationGiftOfTheFetchedGiftList() throws Exception {
        AppRun.servers();
        SdkWebAndLogcatTest.consented();
        DownloadGiftService s = Robolectric.buildService(DownloadGiftService.class).create().startCommand(0, 1).get();
        GiftManager.getInstance().requestGifts();                            // the stand-in's list: 跑车 (201) has a package
        assertTrue(AppRun.idleUntil(10000, () -> shadowOf(s).isStoppedBySelf()));
        assertTrue(new File(GiftStorage.getGiftDir(), "201/201/1.png").isFile() && GiftDownloader.isDownloaded("201", "1"));
    }
}
