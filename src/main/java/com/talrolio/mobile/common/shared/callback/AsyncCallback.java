package com.talrolio.mobile.common.shared.callback;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Told, on the main thread, how a service call goes: it starts, then succeeds with its parsed
 * answer, or fails with the server's error response or with an exception, and completes.
 */
public interface AsyncCallback<T> {

	void start(NetworkServiceCall<?> sender);

	void success(NetworkServiceCall<?> sender, T value);

	void failure(NetworkServiceCall<?> sender, ErrorResponse<?> errorResponse);

	void failure(NetworkServiceCall<?> sender, Throwable executionException);

	void complete(NetworkServiceCall<?> sender, Object result);
}
