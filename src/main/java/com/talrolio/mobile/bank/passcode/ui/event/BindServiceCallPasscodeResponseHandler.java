/*
 * Routes bind callbacks to a BankBindServiceCallResponseObserver. A success payload is cast to
 * BindPasscodeResponse and passed to onBindResponse. Error responses go to onBindError, whose
 * result is returned. Exceptions report false, and start and complete do nothing.
 */
package com.talrolio.mobile.bank.passcode.ui.event;

import com.talrolio.mobile.bank.passcode.helper.BindPasscodeResponse;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public class BindServiceCallPasscodeResponseHandler extends BindServiceCallPasscodeServiceCallResponseHandler {

    private BankBindServiceCallResponseObserver<BindPasscodeResponse> observer;

    /**
     * Leaves observer null, so success and error-response dispatch need the other constructor.
     */
    public BindServiceCallPasscodeResponseHandler() {
    }

    public BindServiceCallPasscodeResponseHandler(BankBindServiceCallResponseObserver<BindPasscodeResponse> observer) {
        this.observer = observer;
    }

    @Override
    public void success(NetworkServiceCall callInfo, Object serviceResponse) {
        // The cast throws ClassCastException for a payload that is not a BindPasscodeResponse.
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
        return observer.onBindError(errorResponse);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall callInfo, Throwable error) {
        // Exceptions are not passed to the observer.
        return false;
    }
}
