/*
 * Single-file download helper. A caller sets the url, directory, file name, tag and listener, then
 * calls start(). start() creates the directory and file on the calling thread, then streams the
 * url into the file on a new thread and tells the listener when it finishes. Separately, static
 * methods record in preferences which version of each gift has been unpacked, keyed by gift id.
 */
package com.eldanex.live.sdk.utils;

import android.text.TextUtils;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.sdk.LiveSdkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one gift package into a directory on its own thread; remembers which gift versions
 * are unpacked.
 */
public class GiftDownloader {

    public interface DownloadListener {
        void onComplete(String url, String downloadPath, String filename, Object tag);
    }

    private static final String PREF_NAME = "gift_download";

    private String url;
    private String downloadPath;
    private String filename;
    private int threadCount;
    private Object tag;
    private DownloadListener listener;
    private Thread thread;

    public static boolean isDownloaded(String giftId, String version) {
        // True only when the stored version for this gift id equals the given one, so a new
        // version counts as not downloaded.
        return TextUtils.equals(PreferenceUtils.getString(LiveSdkManager.getInstance().getApplication(), PREF_NAME, giftId), version);
    }

    public static void saveDownloaded(String giftId, String version) {
        PreferenceUtils.putString(LiveSdkManager.getInstance().getApplication(), PREF_NAME, giftId, version);
    }

    public void setDownloadInfo(String url, String downloadPath, String filename, int threadCount) {
        this.url = url;
        this.downloadPath = downloadPath;
        this.filename = filename;
        this.threadCount = threadCount;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setOnDowloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the target file, then fetches the url into it; the listener hears of a finished
     * download only.
     */
    public void start() throws IOException {
        final File dir = new File(downloadPath);
        // Directory and file are created before the thread starts, so these failures reach the
        // caller as IOException instead of only being logged.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + downloadPath);
        }
        final File file = new File(dir, filename);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        // The fields are copied into finals so the running download is not affected by later
        // setter calls or release(). A download already started keeps the listener it captured
        // here.
        final String fetchUrl = url;
        final DownloadListener l = listener;
        final Object t = tag;
        thread = new Thread("gift-download") {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(fetchUrl).openConnection();
                    // FileOutputStream truncates the file, so an older copy is overwritten. Both
                    // streams are closed by try-with-resources before disconnect.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    if (l != null) {
                        // Called on the download thread, not the main thread.
                        l.onComplete(fetchUrl, dir.getAbsolutePath(), filename, t);
                    }
                } catch (IOException e) {
                    // Network and write failures are only logged, and the partial file stays on
                    // disk.
                    Logger.e("GiftDownloader", "download failed " + fetchUrl, e);
                }
            }
        };
        thread.start();
    }

    public void release() {
        // Clears the stored listener and thread reference, so later start() calls have no
        // listener.
        listener = null;
        thread = null;
    }
}
