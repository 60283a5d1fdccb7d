package com.talrolio.mobile.common.error;

import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;

/**
 * A service call's listener for a failure with an exception (no answer, or one that can't be
 * read): the app's handler decides what the user sees.
 */
public abstract class BaseExceptionFailureHandler implements GenericCallbackListener.ExceptionFailureHandler {

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final Throwable executionException) {
		return handleException(sender, executionException);
	}

	/** @return true when the failure has been handled and no other handler need see it */
	public abstract boolean handleException(NetworkServiceCall<?> sender, Throwable exception);
}
