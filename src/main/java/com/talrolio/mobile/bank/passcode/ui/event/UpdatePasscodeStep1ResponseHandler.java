/*
 * Adapts verify-current-passcode callbacks to a BankServiceCallResponseObserver for
 * VerifyCurrentPasscodeResponse. Unlike the other handlers here, its base type is imported from
 * com.talrolio.mobile.bank.passcode.event. Success casts the payload and calls notifySuccess.
 * Error responses go to notifyError, exceptions report false, and start and complete are empty.
 */
package com.talrolio.mobile.bank.passcode.ui.event;

import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeResponse;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.bank.passcode.event.UpdatePasscodeStep1ServiceCallResponseHandler;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Forwards a VerifyCurrentPasscodeResponse to notifySuccess, so a successful verify leads straight to
 * the bind step. Errors go to notifyError.
 */
public class UpdatePasscodeStep1ResponseHandler extends UpdatePasscodeStep1ServiceCallResponseHandler {

    private BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse> observer;

    /**
     * Leaves observer null; success and error-response dispatch dereference it, so they require
     * the observer constructor.
     */
    public UpdatePasscodeStep1ResponseHandler() {
    }

    public UpdatePasscodeStep1ResponseHandler(BankServiceCallResponseObserver<VerifyCurrentPasscodeResponse> observer) {
        this.observer = observer;
    }

    @Override
    public void success(NetworkServiceCall callInfo, Object serviceResponse) {
        // A payload that is not a VerifyCurrentPasscodeResponse throws ClassCastException before
        // any observer call.
        this.handleResponse(callInfo, (VerifyCurrentPasscodeResponse) serviceResponse);
    }

    @Override
    public void start(NetworkServiceCall callInfo) {

    }


    @Override
    public GenericCallbackListener.CallbackPriority getCallbackPriority() {
        // FIRST, matching every other handler in this package.
        return GenericCallbackListener.CallbackPriority.FIRST;
    }

    @Override
    public void complete(NetworkServiceCall callInfo, Object nullParam) {

    }

    public void handleResponse(NetworkServiceCall<?> callInfo, VerifyCurrentPasscodeResponse responseObject) {
        this.observer.notifySuccess(responseObject, callInfo);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall callInfo, ErrorResponse errorResponse) {
        // The observer decides handling; its boolean is returned as is.
        return observer.notifyError(errorResponse);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall callInfo, Throwable error) {
        // Exception failures are not forwarded; false tells the caller they were not handled.
        return false;
    }
}
