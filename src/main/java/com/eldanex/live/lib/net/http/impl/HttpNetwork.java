package com.eldanex.live.lib.net.http.impl;

import com.eldanex.live.lib.net.http.HttpRequest;
import com.eldanex.live.lib.net.http.HttpResponse;
import com.eldanex.live.lib.net.http.INetwork;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * INetwork over OkHttp: GET sends the params in the query, POST and PUT as a form body; the
 * config params go out as headers. Entries with an empty name or a null value are left out.
 * Status 0 = answered with 2xx, 1 = no answer after the retries, 2 = other HTTP status.
 */
public class HttpNetwork implements INetwork {
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(20, TimeUnit.SECONDS)
			.build();

	/**
	 * Cancelled requests report nothing.
	 */
	public static void cancelAll() {
		client.dispatcher().cancelAll();
	}

	@Override
	public void request(final HttpRequest request, final ResponseCallback callback) {
		Request.Builder builder = new Request.Builder().headers(buildHeaders(request));
		// A URL that is not http(s) (a blank one included) fails like an unreachable host.
		if (HttpUrl.parse(String.valueOf(request.getUrl())) == null) {
			HttpResponse<String> response = newResponse(request, 1);
			response.setThrowable(new IOException("bad url: " + request.getUrl()));
			callback.onResponse(request, response);
			return;
		}
		if (request.method == Method.GET) {
			HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
			if (request.params != null) {
				for (Map.Entry<String, String> entry : request.params.entrySet()) {
					if (isValid(entry)) {
						url.addQueryParameter(entry.getKey(), entry.getValue());
					}
				}
			}
			builder.url(url.build()).get();
		} else {
			FormBody.Builder body = new FormBody.Builder();
			if (request.params != null) {
				for (Map.Entry<String, String> entry : request.params.entrySet()) {
					if (isValid(entry)) {
						body.add(entry.getKey(), entry.getValue());
					}
				}
			}
			builder.url(request.getUrl()).method(request.method.name(), body.build());
		}
		client.newCall(builder.build()).enqueue(new Callback() {
			private int tries = 1;

			@Override
			public void onFailure(Call call, IOException e) {
				if (call.isCanceled()) {
					return;
				}
				if (tries++ < request.retryCount) {
					call.clone().enqueue(this);
					return;
				}
				HttpResponse<String> response = newResponse(request, 1);
				response.setThrowable(e);
				callback.onResponse(request, response);
			}

			@Override
			public void onResponse(Call call, Response r) {
				HttpResponse<String> response = newResponse(request, r.isSuccessful() ? 0 : 2);
				response.httpStatusCode = r.code();
				Map<String, String> headers = new HashMap<String, String>();
				for (String name : r.headers().names()) {
					headers.put(name, r.header(name));
				}
				response.setHeaders(headers);
				try {
					response.setResult(r.body().string());
				} catch (IOException e) {
					response.status = 1;
					response.setThrowable(e);
				} finally {
					r.close();
				}
				if (!call.isCanceled()) {
					callback.onResponse(request, response);
				}
			}
		});
	}

	private static HttpResponse<String> newResponse(HttpRequest request, int status) {
		HttpResponse<String> response = new HttpResponse<String>();
		response.request = request;
		response.status = status;
		response.timestamp = System.currentTimeMillis();
		return response;
	}

	private static Headers buildHeaders(HttpRequest request) {
		Map<String, String> all = new HashMap<String, String>();
		if (request.configParams != null) {
			all.putAll(request.configParams);
		}
		if (request.headers != null) {
			all.putAll(request.headers);
		}
		return headersOf(all);
	}

	/** The entries as headers, leaving out those with an empty name or a null value. */
	public static Headers headersOf(Map<String, String> all) {
		Headers.Builder headers = new Headers.Builder();
		for (Map.Entry<String, String> entry : all.entrySet()) {
			if (isValid(entry)) {
				headers.addUnsafeNonAscii(entry.getKey(), entry.getValue());
			}
		}
		return headers.build();
	}

	private static boolean isValid(Map.Entry<String, String> entry) {
		return entry.getKey() != null && entry.getKey().length() > 0 && entry.getValue() != null;
	}
}
