package com.talrolio.mobile.common.shared.net;

import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Hands a service call's events to its callback: a SimpleReferenceHandler and a
 * StrongReferenceHandler keep it until the call ends.
 */
public abstract class TypedReferenceHandler<T> {

	/** @return the callback that the call was made with */
	protected abstract AsyncCallback<T> getCallback();

	public void handleStart(final NetworkServiceCall<?> sender) {
		final AsyncCallback<T> callback = getCallback();
		if (callback != null) {
			callback.start(sender);
		}
	}

	public void handleSuccess(final NetworkServiceCall<?> sender, final T value) {
		final AsyncCallback<T> callback = getCallback();
		if (callback != null) {
			callback.success(sender, value);
		}
	}

	public void handleErrorResponse(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
		final AsyncCallback<T> callback = getCallback();
		if (callback != null) {
			callback.failure(sender, errorResponse);
		}
	}

	public void handleFailure(final NetworkServiceCall<?> sender, final Throwable exception) {
		final AsyncCallback<T> callback = getCallback();
		if (callback != null) {
			callback.failure(sender, exception);
		}
	}

	public void handleComplete(final NetworkServiceCall<?> sender, final Object result) {
		final AsyncCallback<T> callback = getCallback();
		if (callback != null) {
			callback.complete(sender, result);
		}
	}
}
