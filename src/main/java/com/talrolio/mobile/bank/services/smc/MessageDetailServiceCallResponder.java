/*
 * Passes the callbacks of a MessageDetail network call on to a BankServiceCallResponseObserver. A
 * parsed detail goes to notifySuccess together with the sending call, and an error response goes
 * to notifyError. The start and complete callbacks do nothing, and the responder asks to be called
 * back with FIRST priority.
 */
package com.talrolio.mobile.bank.services.smc;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.smc.MessageDetail;

public class MessageDetailServiceCallResponder extends BankServiceCallResponseHandler<MessageDetail>{

    private final BankServiceCallResponseObserver<MessageDetail> observer;

    public MessageDetailServiceCallResponder(final BankServiceCallResponseObserver<MessageDetail> observer){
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
    public void success(NetworkServiceCall<?> sender, MessageDetail value) {
        observer.notifySuccess(value, sender);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall<?> sender,
            ErrorResponse<?> errorResponse) {
        observer.notifyError(errorResponse);
        return true;
    }

    @Override
    public boolean handleFailure(NetworkServiceCall<?> sender, Throwable executionException) {
        // Unlike the error-response overload, this one does not tell the observer about execution
        // exceptions; both overloads return true.
        return true;
    }
}
