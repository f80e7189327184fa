/*
 * Wraps another OkHttp request body and reports upload progress as bytes pass through. writeTo
 * routes the inner body's output through a counting ForwardingSink. Every chunk written reports
 * the running count, the total length and whether the two are equal. For example, with a length of
 * 1000 written as 400 and then 600, the listener gets (400, 1000, false) and then (1000, 1000,
 * true). Each writeTo call creates a new counting sink, so a repeated write starts again from
 * zero.
 */
package com.eldanex.live.sdk.upload.body;

import com.eldanex.live.sdk.upload.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 带进度的requestbody
 */

public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener listener;
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        this.sink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(this.sink);
        // The flush pushes data still held in the buffered wrapper down to the counting sink, so
        // the final bytes are reported.
        this.sink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded first, so a progress report comes only after those bytes
                // have been handed on.
                super.write(source, byteCount);
                if (totalBytes == 0L) {
                    // The length is fetched lazily on the first chunk and kept once it is nonzero.
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                if (listener != null) {
                    listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
        };
    }
}
