/*
 * Service that, when created, downloads the current home advertisement resource and saves it as an
 * .mp4 in gift storage. onCreate takes the advertisement from HomeAdvertiseManager, then on an
 * RxJava IO thread fetches the URL with OkHttp, buffers the whole body with readStream and writes
 * it with writeBytesToFile. The advertisement is marked downloaded by its createTime, and the
 * service stops itself once the attempt ends.
 */
package com.eldanex.community.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eldanex.community.bean.Advertisement;
import com.eldanex.community.ui.home.HomeAdvertiseManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.IoUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.storage.GiftStorage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DownloadADVService extends Service {


    /**
     * Holds the download subscription so onDestroy can cancel it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * One client per service instance, built in the constructor and used by the single download
     * call.
     */
    OkHttpClient httpClient;

    public DownloadADVService() {
        httpClient = new OkHttpClient();
    }


    @Override
    public void onCreate() {
        Logger.log("DownloadADVService", "onCreate()");
        super.onCreate();
        final Advertisement advertisement = HomeAdvertiseManager.getInstance().getAdvertisement();
        // With no advertisement nothing is subscribed and no download starts.
        if (advertisement == null) {
            return;
        }
        String mResource = advertisement.adResource;
        // Observable.just emits the URL once; subscribeOn moves emission and the callback to the
        // IO scheduler, so the blocking network and file work below runs off the main thread.
        subscriptions.add(Observable.just(mResource)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        downloadAdv((String) o);
                    }

                    public void downloadAdv(String url) {

                        if (url == null) {
                            return;
                        }
                        InputStream inputStream = null;
                        try {
                            Logger.log("DownloadADVService", "start download!");
                            Request request = new Request.Builder()
                                    .url(url)
                                    .build();
                            Response response = httpClient.newCall(request).execute();
                            if (!response.isSuccessful()) {
                                // On a non-2xx response the body is closed before returning so the
                                // connection is released.
                                response.body().close();
                                Logger.log("DownloadADVService", "download error!");
                                return;
                            }
                            inputStream = response.body().byteStream();
                            // readStream returns null on a read error, which the check below
                            // reports as a download failure.
                            byte[] mContent = readStream(inputStream);
                            if(mContent != null) {
                                // Creates the storage directory first so FileOutputStream can open
                                // the target path.
                                AppUtils.ensureDirectory(new File(GiftStorage.getStorageDir()));
                                // The file is named from createTime, so createTime 42 gives
                                // <storage dir>/42.mp4, and the same value is the key passed to
                                // markDownloaded.
                                if (writeBytesToFile(mContent, GiftStorage.getStorageDir() + File.separator
                                        + advertisement.createTime + ".mp4")) {
                                    Logger.log("DownloadADVService", "end download!");
                                    // Only a body that was read and written in full is marked.
                                    HomeAdvertiseManager.markDownloaded("" + advertisement.createTime);
                                } else {
                                    Logger.log("DownloadADVService", "download error!");
                                }
                            }else{
                                Logger.log("DownloadADVService", "download error!");
                            }
                        } catch (IOException e) {
                            // Network and open failures end here without marking the
                            // advertisement.
                            e.printStackTrace();
                        } finally {
                            IoUtils.closeQuietly(inputStream);
                            // Runs on every path through the try, success or failure, so the
                            // service ends after one attempt.
                            stopSelf();
                        }
                    }
                }));
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    //将输入流读取为字节数组
    public static byte[] readStream(InputStream is) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Copies in 8 KB chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                stream.write(buffer, 0, len);
                stream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A mid-stream failure discards the partial bytes and returns null rather than a
            // truncated array.
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stream.toByteArray();
    }

    public static boolean writeBytesToFile(byte[] bytes, String filename) {
        // Stays false unless write and flush both complete; a failed close afterwards still
        // returns true.
        boolean bRet = false;
        BufferedOutputStream writer = null;
        try {
            // FileOutputStream creates or truncates the file, so an earlier download with the same
            // name is overwritten.
            writer = new BufferedOutputStream(new FileOutputStream(filename));
            writer.write(bytes, 0, bytes.length);
            writer.flush();
            bRet = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bRet;
    }


    @Override
    public void onDestroy() {
        Logger.log("DownloadADVService", "onDestroy()");
        super.onDestroy();
        // Cancels the download subscription when the service is destroyed.
        subscriptions.unsubscribe();
    }


}
