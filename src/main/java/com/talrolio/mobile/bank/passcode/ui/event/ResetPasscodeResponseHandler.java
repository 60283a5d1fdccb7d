/*
 * Sends reset-passcode results to a BankServiceCallResponseObserver for ResetPasscodeResponse. Its
 * only constructor takes the observer, so every instance has the value passed in. It extends its
 * base raw, so success casts an Object payload. Start and complete do nothing.
 */
package com.talrolio.mobile.bank.passcode.ui.event;

import com.talrolio.mobile.bank.services.passcode.ResetPasscodeResponse;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Forwards a ResetPasscodeResponse to the observer's notifySuccess, and errors to notifyError.
 * Exceptions are reported as not handled.
 */
public class ResetPasscodeResponseHandler extends ResetPasscodeServiceCallResponseHandler {

    private BankServiceCallResponseObserver<ResetPasscodeResponse> observer;

    public ResetPasscodeResponseHandler(BankServiceCallResponseObserver<ResetPasscodeResponse> observer) {
        this.observer = observer;
    }

    @Override
    public void success(NetworkServiceCall callInfo, Object serviceResponse) {
        // A payload that is not a ResetPasscodeResponse throws ClassCastException before reaching
        // the observer.
        this.handleResponse(callInfo, (ResetPasscodeResponse) serviceResponse);
    }

    @Override
    public void start(NetworkServiceCall callInfo) {

    }


    @Override
    public GenericCallbackListener.CallbackPriority getCallbackPriority() {
        return GenericCallbackListener.CallbackPriority.FIRST;
    }

    @Override
    public void complete(NetworkServiceCall callInfo, Object nullParam) {

    }

    public void handleResponse(NetworkServiceCall<?> callInfo, ResetPasscodeResponse responseObject) {
        this.observer.notifySuccess(responseObject, callInfo);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall callInfo, ErrorResponse errorResponse) {
        // notifyError's result is returned unchanged as the handled flag.
        return observer.notifyError(errorResponse);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall callInfo, Throwable error) {
        // Exceptions never reach the observer; false is reported.
        return false;
    }
}
