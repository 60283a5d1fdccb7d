/*
 * Forwards a profile request's network callbacks to a BankServiceCallResponseObserver given at
 * construction. A successful GetProfileResponse goes to notifySuccess with its sender, and an
 * error response goes to notifyError. Start, complete and thrown exceptions do nothing here.
 */
package com.talrolio.mobile.bank.profileandsettings;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.profilesettings.GetProfileResponse;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public class ChangeProfileServiceCallResponseHandler extends BankServiceCallResponseHandler<GetProfileResponse> {

	private BankServiceCallResponseObserver<GetProfileResponse> observer;
	/**
	 * The observer is used without a null check in success and handleFailure, so it must be
	 * non-null.
	 */
	public ChangeProfileServiceCallResponseHandler(BankServiceCallResponseObserver<GetProfileResponse> observer) {
		this.observer=observer;
	}

	@Override
	public void start(NetworkServiceCall<?> sender) {

	}

	@Override
	public GenericCallbackListener.CallbackPriority getCallbackPriority() {
		return GenericCallbackListener.CallbackPriority.FIRST;
	}

	@Override
	public void complete(NetworkServiceCall<?> sender, Object result) {

	}

	@Override
	public void success(NetworkServiceCall<?> sender, GetProfileResponse value) {
		observer.notifySuccess(value, sender);

	}

	@Override
	public boolean handleFailure(NetworkServiceCall<?> sender,
			ErrorResponse<?> errorResponse) {
		// The observer's return value is passed straight back, so the observer decides whether the
		// error counts as handled.
		return observer.notifyError(errorResponse);
	}
	
	@Override
	public boolean handleFailure(NetworkServiceCall<?> sender,
			Throwable executionException) {
		// Returning false reports a thrown exception as not handled here, and the observer is not
		// told about it.
		return false;
	}

}
