package com.talrolio.mobile.bank.services;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * A screen told of one bank call's outcome by its response handler
 * (BankServiceCallResponseHandler).
 */
public interface BankServiceCallResponseObserver<T> {

	void notifySuccess(T value, NetworkServiceCall<?> sender);

	/** @return whether the error was handled here */
	boolean notifyError(ErrorResponse<?> error);

	void notifyFailure(Throwable exception);
}
