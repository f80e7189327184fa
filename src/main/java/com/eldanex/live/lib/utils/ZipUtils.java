/*
 * unzip walks the archive with ZipInputStream one entry at a time: it refuses any entry whose
 * canonical path leaves the target directory, creates directories and streams each file entry into
 * place. unzipAsync runs the same unzip on the RxJava io scheduler and maps normal completion and
 * any thrown error to the listener with the caller's tag. Both callbacks run on that io thread,
 * and the returned Subscription can be unsubscribed.
 */
package com.eldanex.live.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Unpacks zip files.
 */
public class ZipUtils {

    public interface UnzipListener {
        void onUnzipCompleted(Object tag);

        void onUnzipFailed(Object tag);
    }

    /**
     * Unpacks zipPath into dstDir on an io thread, then tells the listener with the tag.
     */
    public static Subscription unzipAsync(final String zipPath, final String dstDir, final Object tag, final UnzipListener listener) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                unzip(zipPath, dstDir);
                return true;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean ok) {
                listener.onUnzipCompleted(tag);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                listener.onUnzipFailed(tag);
            }
        });
    }

    /**
     * Unpacks every entry of zipPath under dstDir; a file that holds no zip entry fails.
     */
    public static void unzip(String zipPath, String dstDir) throws IOException {
        File dst = new File(dstDir);
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                count++;
                File out = new File(dst, entry.getName());
                String dstPath = dst.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // Appending the separator keeps a sibling such as out2 from passing as inside out.
                if (!outPath.equals(dstPath) && !outPath.startsWith(dstPath + File.separator)) {
                    throw new IOException("entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created here because a file entry may come without an earlier entry
                // for its directory.
                out.getParentFile().mkdirs();
                // An existing file at that path is overwritten.
                try (OutputStream os = new FileOutputStream(out)) {
                    // copy stops at the end of the current entry, where the stream's read returns
                    // -1, leaving the stream ready for getNextEntry.
                    copy(in, os);
                }
            }
        }
        if (count == 0) {
            // ZipInputStream reads a file that is not an archive as having no entries rather than
            // failing, so a zero count is the only sign; an empty archive is refused the same way.
            throw new IOException("not a zip: " + zipPath);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
