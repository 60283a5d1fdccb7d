/*
 * Opens the response stream of an HTTP connection prepared by the caller, after checking that a
 * network is available and optionally sending a request body. Most failures are caught, logged and
 * turned into a numeric code kept in one static field, which callers read through
 * getLastErrorCode. Two authentication failures are rethrown unchanged through sneakyThrow. The
 * code is static, so every call and thread shares it, and a success does not reset it.
 */
package com.talrolio.mobile.card.common.net.conn;

import android.content.Context;

import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * A static utility class which contains relevant methods to establish
 * connections to external servers and provide handling of numerous errors that
 * may occur during connection
 */
public final class ConnectionManager {
	public final static int CONNECTION_ERROR = 4242;
	public final static int INCOMPLETE_SERVER_RESPONSE = 4245;
	public final static int SECURE_CONNECTION_FAILED = 4246;
	public final static int URL_ENCODE_ERROR = 4247;
	public final static int SOCKET_EXCEPTION = 4248;

	/**
	 * Starts as CONNECTION_ERROR, so it reads that before any failure has happened.
	 */
	private static int lastErrorCode = CONNECTION_ERROR;

	private ConnectionManager() {
		// prevent instantiation of utility class
		throw new UnsupportedOperationException(
				"This class is non-instantiable");
	}

	/**
	 * Returns the input stream on success, the error stream for some HTTP error responses, or null
	 * when the network is down or another failure was caught.
	 */
	public static InputStream openResponseStream(
			final HttpURLConnection connection, final Context context,
			final byte[] bytes) {
		InputStream responseStream = null;
		// checked exceptions rethrown below leave without a throws clause
		try {
			try {
				/*
				 * Ensure that a connection is available and possible before
				 * continuing
				 */
				if (!NetworkUtility.isNetworkAvailable(context)) {
					lastErrorCode = CONNECTION_ERROR;
				} else {
					if (Utils.debugEnabled) {
						// log out request headers
						final Map<String, List<String>> headers = connection
								.getRequestProperties();

						if (headers != null) {

							if (Utils.debugEnabled) {
								final Iterator<String> keys = headers.keySet()
										.iterator();

								while (keys.hasNext()) {
									final String key = keys.next();
									final Iterator<String> values = headers
											.get(key).iterator();
									while (values.hasNext()) {
										final String header = key + " "
												+ values.next();
										Utils.log("Debug Request Headers:", header);
									}
								}
							}
						}
					}
					// Content-Length must be set before connect, as request properties cannot
					// change once connected; the whole body is then written to the output stream.
					if (bytes != null) {
						connection.setRequestProperty("Content-Length",
								String.valueOf(bytes.length));
						final String body = new String(bytes);
						Utils.log("Debug Request body:", "");
						connection.connect();
						connection.getOutputStream().write(bytes, 0, bytes.length);
					} else {
						connection.connect();
					}

					responseStream = connection.getInputStream();
				}
			} catch (final MalformedURLException e) {
				lastErrorCode = URL_ENCODE_ERROR;
				Utils.logError(context.getClass().getName(), e.toString(), e);
			} catch (final java.net.SocketTimeoutException e) {
				lastErrorCode = SOCKET_EXCEPTION;
				Utils.logError(context.getClass().getName(), e.toString(), e);
			} catch (final SSLException e) {
				lastErrorCode = SECURE_CONNECTION_FAILED;
				Utils.logError(context.getClass().getName(), e.toString(), e);
			} catch (final FileNotFoundException e) {
				// getInputStream throws this for statuses such as 404; the server's body is still
				// returned, so a 404 gives code 4245 and a readable error stream.
				lastErrorCode = INCOMPLETE_SERVER_RESPONSE;
				Utils.logError(context.getClass().getName(), e.toString(), e);
				responseStream = connection.getErrorStream();
				// This one message reaches the caller as an exception, not a code.
				if (e.getMessage() != null && e.getMessage().indexOf(
						"Received authentication challenge is null") >= 0) {
					throw e;
				}
			} catch (final ConnectException e) {
				lastErrorCode = CONNECTION_ERROR;
				Utils.logError(context.getClass().getName(), e.toString(), e);
			} catch (final UnknownHostException e) {
				lastErrorCode = SOCKET_EXCEPTION;
				Utils.logError(context.getClass().getName(), e.toString(), e);
			} catch (final IOException e) {
				lastErrorCode = INCOMPLETE_SERVER_RESPONSE;
				Utils.logError(context.getClass().getName(), e.toString(), e);
				// A 401 still hands the caller the server's error body.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
					responseStream = connection.getErrorStream();
				}
				if (e.getMessage() != null && e.getMessage().indexOf(
						"Received authentication challenge is null") >= 0) {
					connection.getErrorStream();
					throw e;
				}
			} catch (final Exception e) {
				lastErrorCode = INCOMPLETE_SERVER_RESPONSE;
				Utils.logError(context.getClass().getName(), e.toString(), e);
			}
		} catch (final Throwable thrown) {
			// Rethrows what escaped the inner handlers, such as the authentication failures or an
			// exception from getResponseCode, without wrapping it.
			throw ConnectionManager.<RuntimeException>sneakyThrow(thrown);
		}
		return responseStream;
	}

	/**
	 * Holds the most recent failure of any call, so read it right after openResponseStream.
	 */
	public static int getLastErrorCode() {
		return lastErrorCode;
	}

	/**
	 * The unchecked cast is erased, so the throwable leaves unchanged while the compiler treats T
	 * as RuntimeException; the return type lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
