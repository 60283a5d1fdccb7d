/*
 * Routes unbind callbacks to a BankBindServiceCallResponseObserver, the same interface used for
 * bind results. A success payload is cast to BindPasscodeResponse and passed to onBindResponse.
 * Error responses go to onBindError. Exceptions report false.
 */
package com.talrolio.mobile.bank.passcode.ui.event;

import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public class UnbindPasscodeResponseHandler extends UnbindPasscodeServiceCallResponseHandler {
    private BankBindServiceCallResponseObserver<BindPasscodeResponse> observer;

    /**
     * The single constructor requires the observer, so there is no instance without one.
     */
    public UnbindPasscodeResponseHandler(BankBindServiceCallResponseObserver<BindPasscodeResponse> responseObserver) {
        this.observer = responseObserver;
    }

    @Override
    public void success(NetworkServiceCall callInfo, Object serviceResponse) {
        // The cast throws ClassCastException for any other payload type.
        this.handleResponse(callInfo, (BindPasscodeResponse) serviceResponse);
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

    public void handleResponse(NetworkServiceCall<?> callInfo, BindPasscodeResponse responseObject) {
        this.observer.onBindResponse(responseObject, callInfo);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall callInfo, ErrorResponse errorResponse) {
        // onBindError's boolean is returned as the handled flag.
        return observer.onBindError(errorResponse);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall callInfo, Throwable error) {
        return false;
    }
}
