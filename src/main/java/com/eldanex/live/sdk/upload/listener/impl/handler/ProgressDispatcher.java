/*
 * Main-thread handler for upload progress. Progress messages are posted with a ProgressModel as
 * obj, and handleMessage routes them by what to the subclass's start, progress or complete hook.
 * The listener is held weakly, so the handler does not keep it alive.
 */
package com.eldanex.live.sdk.upload.listener.impl.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldanex.live.sdk.upload.listener.impl.AbstractProgressListener;
import com.eldanex.live.sdk.upload.listener.impl.model.ProgressModel;

import java.lang.ref.WeakReference;

/**
 * Delivers upload progress on the main thread: what 2 start, 1 progress, 3 complete (a ProgressModel each).
 */
public abstract class ProgressDispatcher extends Handler {
    /**
     * Weak reference: once the listener has been collected, get() returns null and the hooks
     * receive null. Subclasses must allow for that.
     */
    private final WeakReference<AbstractProgressListener> listener;

    public ProgressDispatcher(AbstractProgressListener listener) {
        // Bound to the main looper, so the hooks always run on the UI thread whatever thread sends
        // the messages.
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(listener);
    }

    public abstract void handleStart(AbstractProgressListener listener, long bytesWritten, long totalBytes, boolean done);

    public abstract void handleProgress(AbstractProgressListener listener, long bytesWritten, long totalBytes, boolean done);

    public abstract void handleComplete(AbstractProgressListener listener, long bytesWritten, long totalBytes, boolean done);

    @Override
    public void handleMessage(Message msg) {
        // Every message must carry a ProgressModel in obj, or this cast fails, even for what
        // values that go to the default branch.
        ProgressModel m = (ProgressModel) msg.obj;
        switch (msg.what) {
            case 2:
                handleStart(listener.get(), m.bytesWritten, m.totalBytes, m.done);
                break;
            case 1:
                handleProgress(listener.get(), m.bytesWritten, m.totalBytes, m.done);
                break;
            case 3:
                handleComplete(listener.get(), m.bytesWritten, m.totalBytes, m.done);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
