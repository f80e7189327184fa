/*
 * Immutable snapshot of one upload report. It is the payload that ProgressDispatcher unpacks into
 * its hook arguments.
 */
package com.eldanex.live.sdk.upload.listener.impl.model;

/**
 * One upload progress report: bytes written of total, and whether it is done.
 */
public class ProgressModel {
    public final long bytesWritten;
    public final long totalBytes;
    public final boolean done;

    public ProgressModel(long bytesWritten, long totalBytes, boolean done) {
        this.bytesWritten = bytesWritten;
        this.totalBytes = totalBytes;
        this.done = done;
    }
}
