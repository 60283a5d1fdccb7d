package com.talrolio.mobile.common.shared.net;

import android.content.Context;

import com.talrolio.mobile.common.shared.net.error.ErrorResponseParser;

import java.util.Map;

/**
 * What a service call (NetworkServiceCall) sends and how: its address and method, its body (sent
 * as JSON) and headers, and how it treats the session. A call's params are a GetCallParams or a
 * PostCallParams whose fields the call sets.
 */
public abstract class ServiceCallParams {

	/** The timeouts of a call that names none, in seconds. */
	public static final int DEFAULT_TIMEOUT_SECONDS = 30;

	public final String url;

	public final String method;

	/** The request's body, sent as JSON; none when null. */
	public Object body;

	/** Headers sent beside the app's own. */
	public Map<String, String> headers;

	/** Sends the device's id and platform (X-Device-UUID, X-Client-Platform). */
	public boolean sendDeviceIdentifiers = false;

	/** The call needs a signed-in session: it fails with a MissingTokenException without one. */
	public boolean requiresSessionForRequest = true;

	/** Drops the session's token before the call (a sign-in starts a new session). */
	public boolean clearsSessionBeforeRequest = false;

	/** Drops the session's token once the call is answered (sign-out). */
	public boolean clearsSessionAfterRequest = false;

	/** Reads an error answer's body; without one the error response holds the status alone. */
	public ErrorResponseParser<?> errorResponseParser;

	/** Whether the answer may be kept and reused by the caller. */
	public boolean cacheResult = true;

	/** Whether the session's cookies go with the call. */
	public boolean sendCookie = true;

	/** Whether the call goes through the bank's network manager (its retries and session checks). */
	public boolean useEcnManager = false;

	/** Whether the call goes to the bank's server (a card call when false). */
	public boolean isBankRequest = false;

	/** Whether the call is one of the loan screens' calls. */
	public boolean isLoanRequest = false;

	public int connectTimeoutSeconds = DEFAULT_TIMEOUT_SECONDS;

	public int readTimeoutSeconds = DEFAULT_TIMEOUT_SECONDS;

	private boolean cancellable = false;

	protected ServiceCallParams(final String url, final String method) {
		this.url = url;
		this.method = method;
	}

	/** @return whether the user may cancel the call while it runs */
	public boolean isCancellable() {
		return cancellable;
	}

	public void setCancellable(final boolean cancellable) {
		this.cancellable = cancellable;
	}

	/** @return the timeout, in seconds, that the string resource holds */
	public static int getTimeout(final Context context, final int resId) {
		return Integer.parseInt(context.getString(resId).trim());
	}

	public static int getReadTimeout(final Context context, final int resId) {
		return getTimeout(context, resId);
	}

	/** A GET of the address. */
	public static class GetCallParams extends ServiceCallParams {

		public GetCallParams(final String url) {
			super(url, "GET");
		}
	}

	/** A POST of the body (of type T) to the address. */
	public static class PostCallParams<T> extends ServiceCallParams {

		public PostCallParams(final String url) {
			super(url, "POST");
		}
	}
}
