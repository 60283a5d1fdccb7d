/*
 * Relays the result of a candidate-passcode validation call, whose payload is a
 * CreatePasscodeResponse, to a BankServiceCallResponseObserver. Success passes the payload and
 * sender to notifySuccess. An error response goes to notifyError, and that answer becomes this
 * handler's answer. Exceptions are left unhandled, and start and completion do nothing.
 */
package com.talrolio.mobile.bank.passcode.event;

import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public class ValidateCandidatePasscodeResponseHandler extends
		ValidateCanditatePasscodeServiceCallResponseHandler<CreatePasscodeResponse> {

	private BankServiceCallResponseObserver<CreatePasscodeResponse> observer;

	public ValidateCandidatePasscodeResponseHandler( BankServiceCallResponseObserver<CreatePasscodeResponse> observeIn){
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
			final CreatePasscodeResponse value) {

		observer.notifySuccess(value, sender);

	}

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender,
			final ErrorResponse<?> errorResponse) {


		// In the forgot-passcode step 1 fragment, this returns true only when its active activity
		// is a BankNavigationRootActivity.
		return observer.notifyError(errorResponse);


	}

	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender,
			final Throwable fail) {


		// False leaves any thrown exception unhandled, so the observer's notifyFailure is not
		// reached through this handler.
		return false;

	}

}
