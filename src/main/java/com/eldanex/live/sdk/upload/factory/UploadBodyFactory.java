/*
 * Wraps a request body in a ProgressRequestBody, so upload progress goes to the given listener.
 */
package com.eldanex.live.sdk.upload.factory;

import com.eldanex.live.sdk.upload.body.ProgressRequestBody;
import com.eldanex.live.sdk.upload.listener.ProgressListener;

import okhttp3.RequestBody;

/**
 * 构建待上传requestbody
 */

public class UploadBodyFactory {
    public static ProgressRequestBody create(RequestBody body, ProgressListener progressListener) {
        return new ProgressRequestBody(body, progressListener);
    }
}
