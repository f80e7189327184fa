/*
 * Sends each HttpRequest through one HttpNetwork with a shared callback. It then turns the
 * HttpResponse into the outcome of that request's ResultParser and posts the parser on the event
 * bus. RequestSender.doRequest calls sendRequest, and both callback methods end in handleResponse.
 * handleResponse either records an error on the parser or gives it a JSONObject to resolve.
 */
package com.eldanex.live.lib.net.http;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.http.impl.HttpNetwork;
import com.eldanex.live.lib.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求管理类
 */
public class RequestManager {
	private static RequestManager instance;
	/**
	 * One callback is shared by every request, and it ignores the tag argument, so both paths
	 * behave the same.
	 */
	private INetwork.ResponseCallback callback = new INetwork.ResponseCallback() {
		@Override
		public void onResponseWithTag(HttpRequest request,
				HttpResponse response, Object arg) {
			handleResponse(response);
		}

		@Override
		public void onResponse(HttpRequest request, HttpResponse response) {
			handleResponse(response);
		}
	};
	private INetwork network = new HttpNetwork();

	private RequestManager() {
	}

	/**
	 * Created lazily under a class lock, and null is checked twice so the lock is only taken while
	 * instance is still null.
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	public void sendRequest(HttpRequest httpRequest) {
		logDebug(httpRequest.toString());
		network.request(httpRequest, callback);
	}

	public void handleResponse(HttpResponse response) {
		if (response != null) {
			logDebug(response.toString());
		}
		HttpRequest httpRequest = response.request;
		ResultParser parser = httpRequest.resultParser;
		try {
			// Status 1 and 2 become error codes 2 and 6 without reading the body; only status 0 is
			// parsed. Any other status leaves the parser unchanged, and it is still posted below.
			if (response.status == 1) {
				parser.setErrorObject(HttpError.ofCode(2));
			} else if (response.status == 2) {
				parser.setErrorObject(HttpError.ofCode(6));
			} else if (response.status == 0) {
				// Only responseType 1 reads result, cast to String. Other types resolve an empty
				// object, so the outcome then depends on how resolve handles a missing state and
				// message.
				if (httpRequest.responseType == 1) {
					JSONObject json = new JSONObject((String) response.result);
					parser.resolve(json);
				} else {
					parser.resolve(new JSONObject());
				}
			}
		} catch (JSONException e) {
			// Malformed JSON text, or a JSONException thrown by parse, becomes error code 3. Any
			// other exception, such as a result that is not a String, becomes code 4.
			logError("数据解析错误", e);
			parser.setErrorObject(HttpError.ofCode(3));
		} catch (Exception e) {
			logError("数据获取异常", e);
			parser.setErrorObject(HttpError.ofCode(4));
		}
		// The parser is posted on every path, success or failure, so subscribers must check
		// isSuccess or the error on the parser.
		EventBusManager.getInstance().post(parser);
	}

	public static void logDebug(String msg) {
		Logger.debug("RequestManager", msg);
	}

	public static void logError(String msg, Throwable t) {
		Logger.error("RequestManager", msg, t);
	}
}
