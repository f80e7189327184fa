/*
 * Carries the outcome of one HTTP call. RequestManager either sets an HttpError directly or calls
 * resolve with the response JSON. resolve then either passes the "content" object to the
 * subclass's parse or records an error. Success means only that no error has been set, and a
 * caller-supplied tag travels with the parser.
 */
package com.eldanex.live.lib.net.http;

import com.eldanex.live.lib.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultParser {
	public int state;
	private Object object;
	private HttpError mErrorObject;
	private HttpRequest mHttpRequester;

	public Object getTag() {
		return object;
	}

	public void setTag(Object object) {
		this.object = object;
	}

	/**
	 * Checked in order. A message of "SUCCESS" parses content whatever the state. Otherwise, state
	 * 0 with a content key parses it. Otherwise, a message key gives an error with state and
	 * message, so {"state":5,"message":"x"} gives code 5 and "x". If none of these apply, the
	 * error is built from state alone.
	 */
	protected void resolve(JSONObject json) throws JSONException {
		state = JsonUtils.getInt(json, "state");
		String message = JsonUtils.getString(json, "message");
		if ("SUCCESS".equals(message)) {
			parse(JsonUtils.getJsonObject(json, "content"));
		} else if (state == 0 && json.has("content")) {
			parse(JsonUtils.getJsonObject(json, "content"));
		} else if (json.has("message")) {
			setErrorObject(HttpError.ofCodeAndMessage(state,
					JsonUtils.getString(json, "message")));
		} else {
			setErrorObject(HttpError.ofState(state));
		}
	}

	public abstract void parse(JSONObject json) throws JSONException;

	public void setErrorObject(HttpError errorObject) {
		this.mErrorObject = errorObject;
	}

	public HttpError getErrorObject() {
		return mErrorObject;
	}

	public int getErrorCodeID() {
		if (mErrorObject == null) {
			return 0;
		}
		return mErrorObject.getId();
	}

	/**
	 * True whenever no error has been set, including before any response has been handled.
	 */
	public boolean isSuccess() {
		return mErrorObject == null;
	}

	public HttpRequest getmHttpRequester() {
		return mHttpRequester;
	}

	public void setmHttpRequester(HttpRequest mHttpRequester) {
		this.mHttpRequester = mHttpRequester;
	}

	public int getCode() {
		return mErrorObject != null ? mErrorObject.getCode() : 0;
	}

	public String getMessage() {
		return mErrorObject != null ? mErrorObject.getMessage()
				: "";
	}

	/**
	 * True only for error codes from 200100 to 200199 inclusive.
	 */
	public boolean isShowToast() {
		return mErrorObject != null && mErrorObject.getCode() >= 200100
				&& mErrorObject.getCode() <= 200199;
	}
}
