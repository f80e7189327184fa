package com.eldanex.live.sdk.upload.listener;

/**
 * 上传进度监听
 */

public interface ProgressListener {
    /**
     * 进度更新
     */
    void onProgress(long bytesWritten, long totalBytes, boolean done);
}
