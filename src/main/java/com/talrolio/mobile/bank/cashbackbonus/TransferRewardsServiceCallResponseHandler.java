/*
 * Forwards the outcome of a transfer-rewards call to an observer. A parsed response goes to
 * notifySuccess along with the sending call. An error response goes to notifyError, and its return
 * value decides whether the failure counts as handled.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

public class TransferRewardsServiceCallResponseHandler extends BankServiceCallResponseHandler<TransferRewardsResponse> {

    private BankServiceCallResponseObserver<TransferRewardsResponse> observer;

    public TransferRewardsServiceCallResponseHandler(BankServiceCallResponseObserver<TransferRewardsResponse> observer) {
        this.observer = observer;
    }

    /**
     * Does nothing when the call starts or completes; only success and failure reach the observer.
     */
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
    public void success(NetworkServiceCall<?> sender, TransferRewardsResponse value) {
        observer.notifySuccess(value, sender);
    }

    @Override
    public boolean handleFailure(NetworkServiceCall<?> sender, ErrorResponse<?> errorResponse) {
        return observer.notifyError(errorResponse);
    }

    /**
     * Execution exceptions are not passed to the observer and are reported as unhandled.
     */
    @Override
    public boolean handleFailure(NetworkServiceCall<?> sender, Throwable executionException) {
        return false;
    }
}
