/*
 * Turns callback-listener events into calls on a BankServiceCallResponseObserver for
 * CreatePasscodeResponse. It extends its base type raw, so success receives the payload as Object
 * and casts it. Start and complete events are ignored.
 */
package com.talrolio.mobile.bank.passcode.ui.event;

import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Forwards a CreatePasscodeResponse to the observer's notifySuccess, and service errors to
 * notifyError. Exceptions are reported as not handled.
 */
public class BindDevicePasscodeResponseHandler extends BindDevicePasscodeServiceCallResponseHandler {

    private BankServiceCallResponseObserver<CreatePasscodeResponse> observer;

    /**
     * Leaves observer null; success and error-response dispatch both dereference it, so they need
     * the other constructor.
     */
    public BindDevicePasscodeResponseHandler() {
    }

    public BindDevicePasscodeResponseHandler(BankServiceCallResponseObserver<CreatePasscodeResponse> observer) {
        this.observer = observer;
    }

    @Override
    public void success(NetworkServiceCall callInfo, Object serviceResponse) {
        // A payload of another type throws ClassCastException here before the observer is reached.
        this.handleResponse(callInfo, (CreatePasscodeResponse) serviceResponse);
    }

    @Override
    public void start(NetworkServiceCall callInfo) {

    }


    @Override
    public GenericCallbackListener.CallbackPriority getCallbackPriority() {
        // Returns FIRST, as every handler in this package does.
        return GenericCallbackListener.CallbackPriority.FIRST;
    }

    @Override
    public void complete(NetworkServiceCall callInfo, Object nullParam) {

    }

    public void handleResponse(NetworkServiceCall<?> callInfo, CreatePasscodeResponse responseObject) {
        this.observer.notifySuccess(responseObject, callInfo);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall callInfo, ErrorResponse errorResponse) {
        // The observer's boolean is returned unchanged as the handled flag.
        return observer.notifyError(errorResponse);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall callInfo, Throwable error) {
        return false;
    }
}
