package com.talrolio.mobile.bank.services.cashbackbonus;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * The response handler for the redeem-as-cash service call.
 */
public class RedeemAsCashServiceCallResponseHandler extends
BankServiceCallResponseHandler {

    // The observer to dispatch responses to.
    private BankServiceCallResponseObserver<RedeemAsCashResponse> observer;


    /**
     * Both errors and successes from this handler go straight to this observer.
     */
    public RedeemAsCashServiceCallResponseHandler(
            final BankServiceCallResponseObserver<RedeemAsCashResponse> observer) {
        this.observer = observer;

    }

    /**
     * When an error occurs during our service call, pass it to the observer.
     */
    @Override
    public boolean handleFailure(final NetworkServiceCall call,
            final ErrorResponse errorResponse) {
        // The observer's return value is passed back unchanged.
        return observer
                .notifyError(errorResponse);
    }


    /**
     * Dispatch RedeemAsCashResponse to the observer.
     */
    public void deliverResponse(final NetworkServiceCall<?> call,
            final RedeemAsCashResponse response) {
        observer.notifySuccess(response, call);
    }

    /**
     * Nothing is done when the call starts.
     */
    @Override
    public void start(final NetworkServiceCall call) {

    }

    @Override
    public boolean handleFailure(final NetworkServiceCall call,
            final Throwable e) {
        // The observer is told, and false is returned for every exception.
        observer.notifyFailure(e);
        return false;
    }

    @Override
    public GenericCallbackListener.CallbackPriority getCallbackPriority() {
        // Asks to run FIRST among the listeners of the call.
        return GenericCallbackListener.CallbackPriority.FIRST;
    }

    @Override
    public void success(final NetworkServiceCall call,
            final Object response) {
        // The cast throws ClassCastException if the call produced anything but a
        // RedeemAsCashResponse.
        deliverResponse(call, (RedeemAsCashResponse) response);			
    }

}
