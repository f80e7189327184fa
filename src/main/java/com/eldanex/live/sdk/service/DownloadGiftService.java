/*
 * Runs as a started, unbound service that downloads and unpacks gift packages one at a time. A
 * GiftList event queues the gifts of type 1 and posts a GiftDownloadEvent, and onEventDownloadGift
 * takes the next eligible gift from the queue and starts its download into a temp directory.
 * onComplete unpacks the zip asynchronously into the gift directory. The unzip callbacks send
 * message 1 to the handler, which either posts another GiftDownloadEvent or stops the service once
 * the queue is empty. The static isDownloading flag and the pendingGifts queue are the state these
 * steps share.
 */
package com.eldanex.live.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.community.storage.StorageUtils;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.WeakHandler;
import com.eldanex.live.lib.utils.ZipUtils;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.GiftList;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.cache.GiftCacheManager;
import com.eldanex.live.sdk.storage.GiftStorage;
import com.eldanex.live.sdk.utils.GiftDownloader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class DownloadGiftService extends Service implements ZipUtils.UnzipListener, GiftDownloader.DownloadListener {

    /**
     * 下载礼物事件
     */
    public static class GiftDownloadEvent {
    }

    /**
     * Kept so that onUnzipCompleted can unsubscribe the finished unzip job.
     */
    private Subscription unzipSubscription;
    /**
     * Gifts still to download. push adds at the head and pop takes from the head, so a list [A, B,
     * C] is downloaded C, then B, then A.
     */
    private LinkedBlockingDeque<Gift> pendingGifts;
    /**
     * One downloader is reused for every gift: onEventDownloadGift resets its info, tag and
     * listener before each start, and onComplete releases it.
     */
    private GiftDownloader downloader;
    private LiveApi giftApi;

    /**
     * Static, so it is shared by every instance. While true, onEventGiftList ignores new lists; it
     * is cleared when the queue drains or the service is destroyed.
     */
    public static boolean isDownloading;

    /**
     * Handles only message 1, which is sent after each unzip attempt, whether it worked or failed;
     * it either ends the run or asks for the next gift.
     */
    private WeakHandler<DownloadGiftService> handler = new WeakHandler<DownloadGiftService>(DownloadGiftService.this) {

        @Override
        protected void handleMessage(DownloadGiftService instance, Message msg) {
            switch (msg.what) {
                case 1:
                    //下载下一个礼物
                    if (pendingGifts.size() == 0) {
                        // Clearing the flag before stopSelf lets a later GiftList event start a
                        // new run.
                        isDownloading = false;
                        stopSelf();
                    } else{
                        EventBusManager.getInstance().post(new GiftDownloadEvent());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e("DownloadGiftService","onCreate");
        // Created before registering for events, so the event handlers never see a null queue.
        pendingGifts = new LinkedBlockingDeque<>();
        EventBusManager.getInstance().register(this);
        giftApi = new LiveApi();
        //设置存储地址
        GiftCacheManager.getInstance().initStorageDir();
        downloader = new GiftDownloader();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.e("DownloadGiftService","onBind()");
        // Returns null, so clients cannot bind; the service only works when started.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGiftList(GiftList gifts) {
        Logger.e("DownloadGiftService","onEventGiftList()");
        if (gifts.isSuccess()) {
            if (gifts.gifts==null ||gifts.gifts.isEmpty()) {
                Logger.e("DownloadGiftService","onEventGiftList(),(gifts.gifts ==null || gifts.gifts.isEmpty())");
                stopSelf();
                return;
            }
            if (isDownloading){
                Logger.e("DownloadGiftService","onEventGiftList(),isDownLoading:"+isDownloading);
                return;
            }
            for (Gift gift : gifts.gifts) {
                //普通礼物不要加入下载队列
                if (gift.type==1) {
                    synchronized (pendingGifts) {
                        Logger.e("DownloadGiftService","onEventGiftList(),超级礼物增加！");
                        pendingGifts.push(gift);
                    }
                }
            }
            // Starts the first download. If no gift had type 1, the queue is empty and
            // onEventDownloadGift skips all its work.
            EventBusManager.getInstance().post(new GiftDownloadEvent());
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e("DownloadGiftService","onDestroy");
        EventBusManager.getInstance().unregister(this);
        isDownloading = false;
        StorageUtils.deleteRecursively(GiftStorage.getDownloadTempDir());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadGift(GiftDownloadEvent event) {
        Logger.e("DownloadGiftService","onEventDownloadGift()");
        if (!pendingGifts.isEmpty()) {
            Gift gift = null;
            //限制只能下载 .zip 后缀的礼物包
            while (pendingGifts.size()>0) {
                gift = pendingGifts.pop();
                //检测是否已经下载过了，有就不再下载
                if (!TextUtils.isEmpty(gift.zip_url) && !GiftDownloader.isDownloaded(gift.giftId, gift.version)) {
                    if (!"豪华游轮".equals(gift.name) && gift.zip_url.endsWith(".zip") && !gift.zip_url.equals("null")) {
                        break;
                    }
                    // Reset so that, if the queue runs out after a rejected gift, gift stays null
                    // and stopSelf runs below.
                    gift = null;
                } else {
                    Logger.e("DownloadGiftService","已经下载过了，跳过!");
                    gift = null;// 没有合法的下载地址，重新取队列中的下一个
                }
            }
            if (gift == null || TextUtils.isEmpty(gift.zip_url) || TextUtils.isEmpty(gift.giftId)) {
                stopSelf();
            } else {
                // Each download gets its own subdirectory named by the current time in
                // milliseconds, giving <temp dir>/<millis>/<giftId>.zip.
                String downloadDir = GiftStorage.getDownloadTempDir().getAbsolutePath() + File.separator + System.currentTimeMillis();
                downloader.setDownloadInfo(gift.zip_url, downloadDir, gift.giftId + ".zip", 1);
                Map<String, String> tagMap = new HashMap<>();
                // The tag carries giftId and version through download and unzip, so
                // onUnzipCompleted can record the pair as downloaded.
                tagMap.put("giftId", gift.giftId);
                tagMap.put("giftVersion", gift.version);
                downloader.setTag(tagMap);
                downloader.setOnDowloadListener(this);
                // Set before start so that a GiftList event arriving during the download is
                // ignored.
                isDownloading = true;
                try {
                    downloader.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onComplete(String url, String downloadPath, String filename, Object tag) {
        Logger.e("DownloadGiftService", "onComplete()");
        String filePath = downloadPath + File.separator + filename;
        Map<String, String> tagMap = (Map<String, String>) tag;
        tagMap.put("zipFilePath", filePath);
        String giftId =tagMap.get("giftId");
        String dstDir = GiftStorage.getGiftDir() + File.separator + giftId;
        downloader.release();
        unzipSubscription = ZipUtils.unzipAsync(filePath, dstDir, tag, this);
    }

    @Override
    public void onUnzipFailed(Object tag) {
        // A package that can't be unpacked is skipped: go on with the next one, or stop.
        handler.sendEmptyMessage(1);
    }
    @Override
    public void onUnzipCompleted(Object tag) {
        if (tag != null){
            Map<String,String> tMap = (Map<String, String>) tag;
            String giftId = tMap.get("giftId");
            String giftVersion = tMap.get("giftVersion");
            Logger.e("DownloadGiftService", "onUnzipCompleted()"+":giftId:"+giftId+",giftVersion:"+giftVersion);
            GiftDownloader.saveDownloaded(giftId, giftVersion);
        }
        if (unzipSubscription != null) {
            unzipSubscription.unsubscribe();
        }
        // Goes through the handler, as onUnzipFailed does, so both outcomes share the empty-queue
        // check.
        handler.sendEmptyMessage(1);
    }
}
