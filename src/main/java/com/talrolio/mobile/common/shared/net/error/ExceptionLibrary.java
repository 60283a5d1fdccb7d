package com.talrolio.mobile.common.shared.net.error;

import java.io.IOException;

/**
 * The exceptions of the service calls.
 */
public final class ExceptionLibrary {

	private ExceptionLibrary() {
	}

	/** A call that needs the session's token was made, or answered, without one. */
	public static class MissingTokenException extends IOException {

		private static final long serialVersionUID = 1L;

		public MissingTokenException() {
			super("the session has no token");
		}
	}
}
