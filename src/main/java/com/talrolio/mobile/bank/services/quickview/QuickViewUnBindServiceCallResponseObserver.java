package com.talrolio.mobile.bank.services.quickview;

import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * A screen told of the quick view unbind call's outcome, beside the bind call's
 * (BankServiceCallResponseObserver).
 */
public interface QuickViewUnBindServiceCallResponseObserver<T> {

	void notifyUnBindServiceCallSuccess(T value, NetworkServiceCall<?> sender);

	/** @return whether the error was handled here */
	boolean notifyUnBindServiceError(ErrorResponse<?> error);

	void notifyUnBindServiceFailure(Throwable exception);
}
