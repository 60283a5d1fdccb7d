/*
 * Forwards CreatePasscodeResponse callbacks to a BankServiceCallResponseObserver, in the same way
 * as BindDevicePasscodeResponseHandler. Success goes to notifySuccess with the response and
 * sender. An error response goes to notifyError, whose return value becomes the handled flag.
 * Start and complete do nothing.
 */
package com.talrolio.mobile.bank.passcode.event;

import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public class CreateCandidatePasscodeResponseHandler extends CreateCanditatePasscodeServiceCallResponseHandler<CreatePasscodeResponse>{

    private BankServiceCallResponseObserver<CreatePasscodeResponse> observer;

    public CreateCandidatePasscodeResponseHandler(BankServiceCallResponseObserver<CreatePasscodeResponse> observer){
        this.observer = observer;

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
    public void success(NetworkServiceCall<?> sender, CreatePasscodeResponse value) {
        // The sending call is passed along so the observer can tell which request finished.
        observer.notifySuccess(value, sender);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall<?> sender, ErrorResponse<?> errorResponse) {
        return observer.notifyError(errorResponse);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall<?> sender, Throwable executionException) {
        // Exception failures return false without informing the observer, so its notifyFailure is
        // never reached from here.
        return false;
    }
}
