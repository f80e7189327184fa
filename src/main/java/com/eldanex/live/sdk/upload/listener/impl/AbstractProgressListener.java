/*
 * Turns the raw onProgress calls into messages posted to a ProgressHandler. The handler then calls
 * the subclass hooks onStart, onProgressUpdate and onComplete. Each call posts what=1 with the
 * current values. The first call ever on an instance also posts what=2 beforehand, and a call with
 * done set also posts what=3 afterwards. So a single final call posts 2 (if it is also the first),
 * then 1, then 3, in that order. progressStarted is never reset, so a reused instance posts what=2
 * only once over its whole life.
 */
package com.eldanex.live.sdk.upload.listener.impl;

import android.os.Handler;
import android.os.Message;

import com.eldanex.live.sdk.upload.listener.ProgressListener;
import com.eldanex.live.sdk.upload.listener.impl.handler.ProgressDispatcher;
import com.eldanex.live.sdk.upload.listener.impl.model.ProgressModel;

/**
 * 默认实现进度更新为开始，更新，结束三个状态
 */

public abstract class AbstractProgressListener implements ProgressListener {
    private final Handler handler;
    private boolean progressStarted = false;
    public AbstractProgressListener() {
        // The handler is created once, in the constructor, and receives all later progress
        // messages.
        handler = new ProgressHandler(this);
    }

    @Override
    public void onProgress(long bytesWritten, long totalBytes, boolean done) {
        if (!progressStarted) {
            progressStarted = true;
            Message msg = Message.obtain();
            // Each message gets its own ProgressModel, because the message is handled later and
            // must keep the values from this call.
            msg.obj = new ProgressModel(bytesWritten, totalBytes, done);
            msg.what = 2;
            handler.sendMessage(msg);
        }
        Message msg = Message.obtain();
        msg.obj = new ProgressModel(bytesWritten, totalBytes, done);
        msg.what = 1;
        handler.sendMessage(msg);

        if (done) {
            msg = Message.obtain();
            msg.obj = new ProgressModel(bytesWritten, totalBytes, done);
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    public abstract void onProgressUpdate(long bytesWritten, long totalBytes, boolean done);

    /**
     * Empty by default, so subclasses override it only if they need it.
     */
    public void onStart(long bytesWritten, long totalBytes, boolean done) {

    }

    public void onComplete(long bytesWritten, long totalBytes, boolean done) {

    }

    /**
     * Static, and it receives the listener through the constructor, so the handler class itself
     * holds no implicit reference to an outer instance.
     */
    private static class ProgressHandler extends ProgressDispatcher {
        public ProgressHandler(AbstractProgressListener listener) {
            super(listener);
        }

        @Override
        public void handleStart(AbstractProgressListener listener, long bytesWritten, long totalBytes, boolean done) {
            // Each forwarding method checks for a null listener and then does nothing.
            if (listener != null) {
                listener.onStart(bytesWritten, totalBytes, done);
            }
        }

        @Override
        public void handleProgress(AbstractProgressListener listener,long bytesWritten, long totalBytes, boolean done) {
            if (listener != null) {
                listener.onProgressUpdate(bytesWritten, totalBytes, done);
            }
        }

        @Override
        public void handleComplete(AbstractProgressListener listener, long bytesWritten, long totalBytes, boolean done) {
            if (listener != null) {
                listener.onComplete(bytesWritten, totalBytes, done);
            }
        }

    }

}
