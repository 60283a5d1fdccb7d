package com.talrolio.mobile.bank.loans;

import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.loans.LoanPaymentResults;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.CallbackPriority;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

/**
 * Passes the results of the schedule loan payment service call on to a single observer.
 */
public class ScheduleLoanServiceCallResponseHandler extends BankServiceCallResponseHandler {

    private BankServiceCallResponseObserver<LoanPaymentResults> observer;

    public ScheduleLoanServiceCallResponseHandler(final BankServiceCallResponseObserver<LoanPaymentResults> observer) {
        this.observer = observer;
    }

    @Override
    public CallbackPriority getCallbackPriority() {
        return CallbackPriority.FIRST;
    }

    @Override
    public void success(final NetworkServiceCall serviceCall, final Object result) {
        // The result is cast to LoanPaymentResults, so any other result type throws
        // ClassCastException here.
        deliverLoanResults(serviceCall, (LoanPaymentResults) result);
    }

    /**
     * Left empty on purpose: results are delivered from success().
     */
    @Override
    public void success(final NetworkServiceCall serviceCall, final Object result) {
    }

    public void deliverLoanResults(final NetworkServiceCall<?> serviceCall, final LoanPaymentResults result) {
        observer.notifySuccess(result, serviceCall);
    }

    @Override
    public boolean handleFailure(final NetworkServiceCall serviceCall, final ErrorResponse errorResponse) {
        // Whether the error counts as handled is decided by the observer.
        return observer.notifyError(errorResponse);
    }

    @Override
    public boolean handleFailure(final NetworkServiceCall serviceCall, final Throwable exception) {
        // Exceptions are never handled here; returning false leaves them to the caller's default
        // handling.
        return false;
    }

    @Override
    public void start(final NetworkServiceCall serviceCall) {
        // doNothing

    }

}
