package com.eldanex.live.lib.net.http;

/**
 * Error of a request: a local code (2 network, 3 bad JSON, 4 other failure, 6 HTTP status) or
 * the server's state, with the server's message if it sent one.
 */
public class HttpError {
	private final int code;
	private final String message;

	private HttpError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static HttpError ofCode(int code) {
		return new HttpError(code, null);
	}

	public static HttpError ofState(int state) {
		return new HttpError(state, null);
	}

	public static HttpError ofCodeAndMessage(int code, String message) {
		return new HttpError(code, message);
	}

	public int getCode() {
		return code;
	}

	public int getId() {
		return code;
	}

	public String getMessage() {
		return message != null ? message : "";
	}

	@Override
	public String toString() {
		return "HttpError{code=" + code + ", message=" + message + '}';
	}
}
