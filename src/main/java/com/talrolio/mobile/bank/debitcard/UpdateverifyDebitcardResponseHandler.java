/*
 * Relays a debit card verify call's results to a BankServiceCallResponseObserver: a success result
 * is cast to Debitcard and passed to notifySuccess, an error response goes to notifyError, whose
 * answer is returned as whether it was handled, and a thrown failure returns false. start and
 * complete do nothing.
 */
package com.talrolio.mobile.bank.debitcard;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.debitcard.Debitcard;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.CallbackPriority;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Service Callback handler for {@Link VerifyCardNumber}
 *
 */
public class UpdateverifyDebitcardResponseHandler extends BankServiceCallResponseHandler {

    private BankServiceCallResponseObserver<Debitcard> observer;
    
    public UpdateverifyDebitcardResponseHandler(final BankServiceCallResponseObserver<Debitcard> callback) {
        this.observer = callback;
    }

    @Override
    public void start(final NetworkServiceCall success) {
        // no implmentation
        
    }

    @Override
    public void complete(final NetworkServiceCall nsc, final Object result) {
        // no handling here
        
    }

    @Override
    public CallbackPriority getCallbackPriority() {
        // Asks for FIRST callback priority among the call's listeners.
        return GenericCallbackListener.CallbackPriority.FIRST;
    }

    @Override
    public void success(final NetworkServiceCall nsc, final Object successObject) {
        // The call's success object must be a Debitcard for this cast to succeed.
        handleDebitcard(nsc, (Debitcard) successObject);
    }

    public void handleDebitcard(final NetworkServiceCall<?> nsc, final Debitcard debitcard) {
        observer.notifySuccess(debitcard, nsc);
    }

    @Override
    public boolean handleFailure(final NetworkServiceCall nsc, final ErrorResponse errorResponse) {
        return observer.notifyError(errorResponse);
    }

    @Override
    public boolean handleFailure(final NetworkServiceCall nsc, final Throwable failure) {
        // Thrown failures are not passed to the observer and are reported as unhandled.
        return false;
    }
}
