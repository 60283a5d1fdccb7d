/*
 * Passes a paperless update call's results on to a BankServiceCallResponseObserver. A parsed
 * response goes to notifySuccess together with the sending call. An error response goes to
 * notifyError, and its return value becomes this handler's answer to whether the failure was
 * handled. Start and complete do nothing.
 */
package com.talrolio.mobile.bank.services.paperless;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Handler class for UpdatePaperlessServicecall
 */
public class UpdatePaperlessResponseHandler extends BankServiceCallResponseHandler<UpdatePaperlessResponse>{

	/**
	 * Set once by the constructor; if it is null, the success and error-response callbacks throw
	 * NullPointerException.
	 */
	private BankServiceCallResponseObserver<UpdatePaperlessResponse> observer;

	
	public UpdatePaperlessResponseHandler(
			BankServiceCallResponseObserver<UpdatePaperlessResponse> observer) {
		this.observer = observer;
	}

	@Override
	public void start(final NetworkServiceCall<?> sender) {
	}

	@Override
	public GenericCallbackListener.CallbackPriority getCallbackPriority() {
		return GenericCallbackListener.CallbackPriority.FIRST;
	}

	@Override
	public void complete(final NetworkServiceCall<?> sender, final Object result) {
	}

	@Override
	public void success(final NetworkServiceCall<?> sender, final UpdatePaperlessResponse value) {
		observer.notifySuccess(value, sender);

	}
	
	@Override
	public boolean handleFailure(NetworkServiceCall<?> sender, ErrorResponse<?> errorResponse) {
	    // The observer alone decides whether this error response counts as handled.
	    return observer.notifyError(errorResponse);
	}

	@Override
	  public boolean handleFailure(NetworkServiceCall<?> sender,	Throwable executionException){
		// Exceptions thrown while executing the call never reach the observer; returning false
		// reports them as not handled here.
		return false;	    
	}
}
