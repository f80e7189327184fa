/*
 * Fetches a gif once per url into the app cache directory on a new background thread, and reuses a
 * non-empty cached file instead of downloading it again. The result goes back through the
 * main-thread handler, which records the file as lastGif before onSuccess, so openCachedGif called
 * from the success callback opens the file just loaded. lastGif is shared by all loads and follows
 * the latest success to reach the main thread.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a gif into the cache directory; openCachedGif opens the most recently loaded one.
 * The callback runs on the main thread.
 */
public class GifCache {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only on the main thread; volatile so that openCachedGif sees it from any thread.
     */
    private static volatile File lastGif;

    /**
     * width, height and tag are not used by the download.
     */
    public static void loadGif(final String url, final Context context, int width, int height, Object tag,
                               final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name depends only on the url's hash, so the same url always maps to the same
                // file; a hash of 255 gives gif_ff.gif.
                final File file = new File(context.getCacheDir(), "gif_" + Integer.toHexString(url.hashCode()) + ".gif");
                boolean ok = file.exists() && file.length() > 0;
                if (!ok) {
                    Response response = null;
                    FileOutputStream out = null;
                    try {
                        response = client.newCall(new Request.Builder().url(url).build()).execute();
                        if (response.isSuccessful()) {
                            // Writing to a temporary file and then renaming it means a download
                            // cut short never leaves a partial file under the cached name that the
                            // existence check would accept.
                            File tmp = new File(file.getPath() + ".tmp");
                            out = new FileOutputStream(tmp);
                            // The whole body is read into memory before it is written.
                            out.write(response.body().bytes());
                            out.close();
                            // A failed rename counts as a failure even though the bytes were
                            // downloaded.
                            ok = tmp.renameTo(file);
                        }
                    } catch (Exception e) {
                        // Network and file errors leave ok false, so the callback gets onFailure.
                        Logger.logException(e);
                    } finally {
                        IoUtils.closeQuietly(out);
                        IoUtils.closeQuietly(response);
                    }
                }
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // callback is invoked without a null check, so it must be given.
                            lastGif = file;
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }, "GifCache").start();
    }

    /**
     * Each call opens a new stream that the caller must close; it returns null when no load has
     * succeeded yet or when the file has since left the cache.
     */
    public static InputStream openCachedGif() {
        try {
            return lastGif != null ? new FileInputStream(lastGif) : null;
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
