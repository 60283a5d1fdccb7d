package com.talrolio.mobile.common.shared.net;

import java.io.IOException;

/**
 * A service call that could not reach its server (no network, or the connection failed).
 */
public class ConnectionFailureException extends IOException {

	private static final long serialVersionUID = 1L;

	public ConnectionFailureException(final String message) {
		super(message);
	}

	public ConnectionFailureException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
