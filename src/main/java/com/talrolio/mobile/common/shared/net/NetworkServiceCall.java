package com.talrolio.mobile.common.shared.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.net.error.ExceptionLibrary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A call to one of the app's services, made as its params (ServiceCallParams) say: submit() sends
 * it on a worker thread, and its handler (getHandler) tells the callback on the main thread that it
 * started, then succeeded with the answer that parseSuccessResponse reads, or failed with the
 * server's error response (an HTTP status of 400 or more) or an exception, and completed.
 * The session's token goes with every call that requires a session, as its Authorization header.
 */
public abstract class NetworkServiceCall<R> {

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

	private final Context context;

	private final ServiceCallParams params;

	private final Bundle extras = new Bundle();

	private final Handler mainThread = new Handler(Looper.getMainLooper());

	protected NetworkServiceCall(final Context context, final ServiceCallParams params) {
		this.context = context;
		this.params = params;
	}

	/** @return the handler that tells the call's callback how it goes */
	protected abstract TypedReferenceHandler<R> getHandler();

	/**
	 * Reads a successful answer.
	 *
	 * @return the call's result, handed to the callback's success
	 */
	protected abstract Object parseSuccessResponse(int status, Map<String, List<String>> headers, InputStream body)
			throws IOException;

	public Context getContext() {
		return context;
	}

	public ServiceCallParams getParams() {
		return params;
	}

	/** @return true when the user may cancel the call while it goes */
	public boolean isCancellable() {
		return params.isCancellable();
	}

	/** @return the server that a path in the params' url is taken on; none by default */
	protected String getBaseUrl() {
		return null;
	}

	/** @return the address the call goes to: its params' url, a path (starting with "/") on getBaseUrl */
	protected String getRequestUrl() {
		final String url = params.url;
		final String base = getBaseUrl();
		if (base == null || url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		final String root = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
		return root + (url.startsWith("/") ? url : "/" + url);
	}

	/** @return what the caller keeps with the call for the screen that its answer leads to */
	public Bundle getExtras() {
		return extras;
	}

	/** Keeps these values with the call, beside the ones it holds already. */
	public void setExtras(final Bundle values) {
		extras.putAll(values);
	}

	/** Sends the call; its callback is told of its start at once, of the rest when it is answered. */
	public void submit() {
		getHandler().handleStart(this);
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				execute();
			}
		});
	}

	/** Sends the same call again (a retry the user asked for, from the screen in front). */
	public void retransmit(final Context context) {
		submit();
	}

	private void execute() {
		HttpURLConnection connection = null;
		boolean answered = false;
		try {
			if (params.clearsSessionBeforeRequest) {
				SessionTokenManager.setToken(null);
			}
			final String token = SessionTokenManager.getToken();
			if (params.requiresSessionForRequest && token == null) {
				throw new ExceptionLibrary.MissingTokenException();
			}
			connection = (HttpURLConnection) new URL(getRequestUrl()).openConnection();
			connection.setRequestMethod(params.method);
			connection.setConnectTimeout(params.connectTimeoutSeconds * 1000);
			connection.setReadTimeout(params.readTimeoutSeconds * 1000);
			connection.setRequestProperty("Accept", "application/json");
			if (token != null) {
				connection.setRequestProperty("Authorization", token);
			}
			if (params.sendDeviceIdentifiers) {
				connection.setRequestProperty("X-Device-UUID", ContextNetworkUtility.getDeviceUuid(context));
				connection.setRequestProperty("X-Client-Platform", "Android");
			}
			if (params.headers != null) {
				for (final Map.Entry<String, String> header : params.headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (params.body != null) {
				final byte[] json = new Gson().toJson(params.body).getBytes(StandardCharsets.UTF_8);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				final OutputStream out = connection.getOutputStream();
				out.write(json);
				out.close();
			}
			final int status = connection.getResponseCode();
			answered = true;
			// the bank's answers carry their request id, kept for the feedback page as its Retrofit calls keep it
			final String requestId = connection.getHeaderField("X-Request-ID");
			if (params.isBankRequest && requestId != null) {
				Globals.setXRequestId(requestId);
			}
			if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
				final ErrorResponse<?> error = params.errorResponseParser != null
						? params.errorResponseParser.parseErrorResponse(connection) : new ErrorResponse<Object>();
				error.setHttpStatusCode(status);
				error.setConnection(connection);
				deliverError(error);
			} else {
				final InputStream in = connection.getInputStream();
				final Object result;
				try {
					result = parseSuccessResponse(status, headers(connection), in);
				} finally {
					in.close();
				}
				if (params.clearsSessionAfterRequest) {
					SessionTokenManager.setToken(null);
				}
				deliverSuccess(result);
			}
		} catch (final ExceptionLibrary.MissingTokenException e) {
			deliverFailure(e);
		} catch (final IOException e) {
			// Without an answer the server was not reached; an answer that can't be read fails as it is.
			deliverFailure(answered ? e : new ConnectionFailureException(String.valueOf(e.getMessage()), e));
		} catch (final RuntimeException e) {
			deliverFailure(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The answer's headers by name in any case, as Android's HttpURLConnection gives them. */
	private static Map<String, List<String>> headers(final HttpURLConnection connection) {
		final Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
		for (final Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if (header.getKey() != null) {
				headers.put(header.getKey(), header.getValue());
			}
		}
		return headers;
	}

	@SuppressWarnings("unchecked")
	private void deliverSuccess(final Object result) {
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				getHandler().handleSuccess(NetworkServiceCall.this, (R) result);
				getHandler().handleComplete(NetworkServiceCall.this, result);
			}
		});
	}

	private void deliverError(final ErrorResponse<?> error) {
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				getHandler().handleErrorResponse(NetworkServiceCall.this, error);
				getHandler().handleComplete(NetworkServiceCall.this, error);
			}
		});
	}

	private void deliverFailure(final Throwable exception) {
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				getHandler().handleFailure(NetworkServiceCall.this, exception);
				getHandler().handleComplete(NetworkServiceCall.this, exception);
			}
		});
	}
}
