/*
 * Relays the results of a profile-change service call to a single observer given in the
 * constructor. A successful result is cast to GetProfileResponse and passed to notifySuccess with
 * the call; an error response goes to notifyError, whose return value is passed back. Thrown
 * failures are not handled, and start and complete do nothing. The handler asks to be called first
 * among listeners.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetProfileResponse;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public class ChangeProfileServiceCallResponseHandler extends
		BankServiceCallResponseHandler {
	
	/**
	 * Must be non-null by the time any callback arrives, since success and error are forwarded to
	 * it without checks.
	 */
	private BankServiceCallResponseObserver<GetProfileResponse> observer;
	
	@Override
	public void success(NetworkServiceCall aServiceCall, Object aResult) {
		// The cast assumes the call's result is a GetProfileResponse; any other type fails here
		// with a ClassCastException.
		handleProfileResponse(aServiceCall, (GetProfileResponse) aResult);
	}
	
	/**
	 * Constructor
	 * @param aObserver observer notified of the call results
	 */
	public ChangeProfileServiceCallResponseHandler(BankServiceCallResponseObserver<GetProfileResponse> aObserver) {
		observer = aObserver;
	}
	
	@Override
	public void start(NetworkServiceCall aNetworkServiceCall) {		
		// in this event -- nothing needs to be done
	}
	 
    @Override
    public GenericCallbackListener.CallbackPriority getCallbackPriority() {
        // FIRST priority places this handler ahead of other listeners of the same call.
        return GenericCallbackListener.CallbackPriority.FIRST;
    }

	@Override
	public void complete(NetworkServiceCall aServiceCall, Object aResult) {
		// in this event -- nothing needs to be done
	}

	public void handleProfileResponse(NetworkServiceCall<?> aServiceCall,
			GetProfileResponse aProfileResponse) {
		observer.notifySuccess(aProfileResponse, aServiceCall);
	}
    
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleFailure(NetworkServiceCall aServiceCall, ErrorResponse aErrorResponse) {
		// Returns whatever the observer reports, so the observer decides whether the error counts
		// as handled.
		return observer.notifyError(aErrorResponse);
	}

	@Override
	public boolean handleFailure(NetworkServiceCall aServiceCall, Throwable aThrowable) {
		// failures are not handled here
		return false;
	}

}
