/*
 * Sends multipart file uploads to a fixed upload address through one shared OkHttp client with
 * long timeouts. upload builds the request: form fields first, then each file as a "songFile"
 * part. The body is wrapped by UploadBodyFactory for progress reporting and carries the common
 * HTTP headers. The request is then enqueued asynchronously. Every upload request is tagged with
 * that same address, and cancelUploads uses the tag to find and cancel queued and running uploads
 * on the shared client's dispatcher. Per the class note, a cancelled call usually reaches the
 * callback's onFailure as an IOException.
 */
package com.eldanex.live.sdk.upload.client;

import com.eldanex.live.lib.net.http.HttpConfigManager;
import com.eldanex.live.lib.net.http.impl.HttpNetwork;
import com.eldanex.live.sdk.upload.factory.UploadBodyFactory;
import com.eldanex.live.sdk.upload.listener.ProgressListener;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 单例，通过{@link #getClient()}获得
 * 上传客户端，支持取消，如果onfailure回调中throwable为IOException，则一般为请求被取消
 */

public class UploadClient {
    private static OkHttpClient httpClient;

    /**
     * Lazily creates the single client. The method is synchronized so concurrent first calls do
     * not build two clients.
     */
    public static synchronized OkHttpClient getClient() {
        if (httpClient == null) {
            // The 120-second connect, read and write timeouts leave room for large files on slow
            // links.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    private static String guessContentType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // Looks the type up from the file name's extension. When there is no match, the generic
        // binary type is used.
        String contentType = fileNameMap.getContentTypeFor(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    /**
     * 构造上传请求
     */
    private static Request buildRequest(String url, HashMap<String, String> params, List<String> filePaths, ProgressListener progressListener) {
        Request.Builder request = new Request.Builder();
        request.url(url)
                .post(UploadBodyFactory.create(buildMultipartBody(params, filePaths), progressListener))
                .headers(HttpNetwork.headersOf(HttpConfigManager.getInstance().getHttpConfig().getParams()))
                .tag(url);
        return request.build();
    }

    private static RequestBody buildMultipartBody(HashMap<String, String> params, List<String> filePaths) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }

        // Every file uses the same part name "songFile", so several files become repeated parts
        // under one name. With no fields and no files, OkHttp's builder refuses to build an empty
        // multipart body.
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            String fileType = guessContentType(file.getName());
            // The file is read when the body is written, not here, so it must still exist when the
            // request is sent.
            multipartBodyBuilder.addFormDataPart("songFile", file.getName(), RequestBody.create(MediaType.parse(fileType), file));
        }

        RequestBody requestBody = multipartBodyBuilder.build();
        return requestBody;
    }

    public static void upload(HashMap<String, String> params, List<String> filePaths, ProgressListener progressListener, Callback callback) {
        // enqueue runs the call on OkHttp's dispatcher threads, and the callback is invoked from
        // there rather than from the caller's thread.
        getClient().newCall(buildRequest("http://rest.example/api/fileUpload", params, filePaths, progressListener)).enqueue(callback);
    }

    public static void cancelUploads() {
        OkHttpClient httpClient = getClient();
        // Both lists are walked so that uploads still waiting in the queue and uploads already
        // sending are both cancelled.
        synchronized (httpClient.dispatcher().getClass()) {
                for (Call call : httpClient.dispatcher().queuedCalls()) {
                    if ("http://rest.example/api/fileUpload".equals(call.request().tag())) {
                        call.cancel();
                    }
                }
                for (Call call : httpClient.dispatcher().runningCalls()) {
                    if ("http://rest.example/api/fileUpload".equals(call.request().tag())) {
                        call.cancel();
                    }
                }
        }
    }
}
