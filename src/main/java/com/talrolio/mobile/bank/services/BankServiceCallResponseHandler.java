package com.talrolio.mobile.bank.services;

import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * The listener of one bank call that hands its outcome to the screen that made it: added to the
 * call's callback beside the network manager's listeners.
 */
public abstract class BankServiceCallResponseHandler<T> implements GenericCallbackListener.StartListener,
		GenericCallbackListener.SuccessListener<T>, GenericCallbackListener.ErrorResponseHandler,
		GenericCallbackListener.ExceptionFailureHandler, GenericCallbackListener.CompletionListener {

	@Override
	public void start(final NetworkServiceCall<?> sender) {
	}

	@Override
	public void complete(final NetworkServiceCall<?> sender, final Object result) {
	}

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
		return false;
	}

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final Throwable executionException) {
		return false;
	}

	@Override
	public CallbackPriority getCallbackPriority() {
		return CallbackPriority.FIRST;
	}
}
