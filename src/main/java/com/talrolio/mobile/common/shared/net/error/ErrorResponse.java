package com.talrolio.mobile.common.shared.net.error;

import java.net.HttpURLConnection;

/**
 * A service call's failed response: its HTTP status and the connection it came on (no part of
 * the answer's body).
 */
public class ErrorResponse<T> {

	private int httpStatusCode;

	private transient HttpURLConnection connection;

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public void setHttpStatusCode(final int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public void setConnection(final HttpURLConnection connection) {
		this.connection = connection;
	}
}
