/*
 * Forwards the outcome of a verify-current-passcode network call to a
 * BankServiceCallResponseObserver. A successful response goes to notifySuccess along with its
 * sender, and an error response goes to notifyError, whose return value says whether it was
 * handled. Thrown exceptions are reported as not handled. Start and completion callbacks do
 * nothing, and the handler asks for FIRST callback priority.
 */
package com.talrolio.mobile.bank.passcode.event;

import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public class UpdatePasscodeStep1ResponseHandler extends
		UpdatePasscodeStep1ServiceCallResponseHandler<VerifyCurrentPasscodeResponse> {

	/**
	 * Set only by the constructor and used by both the success and error paths, so a null observer
	 * throws on the first of these callbacks.
	 */
	private BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse> observer;

	public UpdatePasscodeStep1ResponseHandler( BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse> observeIn){
		observer = observeIn;
	}

	@Override
	public void start(final NetworkServiceCall<?> sender) {

	}

	@Override
	public GenericCallbackListener.CallbackPriority getCallbackPriority() {
		return GenericCallbackListener.CallbackPriority.FIRST;
	}

	@Override
	public void complete(final NetworkServiceCall<?> sender,
			final Object response) {

	}

	@Override
	public void success(final NetworkServiceCall<?> sender,
			final VerifyCurrentPasscodeResponse value) {

		observer.notifySuccess(value, sender);

	}

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender,
			final ErrorResponse<?> errorResponse) {

		return observer.notifyError(errorResponse);

	}

	/*
	 * Exceptions are not handled here.
	 */
	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender,
			final Throwable fail) {

		// Returning false marks the exception as not handled, and the observer's notifyFailure is
		// not called from here.
		return false;

	}


}
