package com.talrolio.mobile.common.shared.callback;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * The listeners that a service call tells, in the order of their priority, as it starts, succeeds,
 * fails with an error response or an exception, and completes.
 */
public interface GenericCallbackListener {

	/** The order in which the listeners of one call are told. */
	enum CallbackPriority {
		FIRST, MIDDLE, LAST
	}

	default CallbackPriority getCallbackPriority() {
		return CallbackPriority.MIDDLE;
	}

	interface StartListener extends GenericCallbackListener {
		void start(NetworkServiceCall<?> sender);
	}

	interface SuccessListener<T> extends GenericCallbackListener {
		void success(NetworkServiceCall<?> sender, T value);
	}

	interface ErrorResponseHandler extends GenericCallbackListener {
		/** @return true when the error has been handled and no other handler need see it */
		boolean handleFailure(NetworkServiceCall<?> sender, ErrorResponse<?> errorResponse);
	}

	interface ExceptionFailureHandler extends GenericCallbackListener {
		/** @return true when the failure has been handled and no other handler need see it */
		boolean handleFailure(NetworkServiceCall<?> sender, Throwable executionException);
	}

	interface CompletionListener extends GenericCallbackListener {
		void complete(NetworkServiceCall<?> sender, Object result);
	}
}
