package com.talrolio.mobile.common.shared.net.error;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Reads the error body of a service call's answer (an HTTP status of 400 or more) into the
 * app's error response; a call's ServiceCallParams names its parser.
 */
public interface ErrorResponseParser<E extends ErrorResponse<?>> {

	E parseErrorResponse(HttpURLConnection connection) throws IOException;
}
