package com.talrolio.mobile.card.payment.paymentactivity.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Calls the authorization service call to begin the strong authorization
 * process. If the pending payments are authorized, the authorization flow
 * will continue and call the service again to request the pending payments
 * and update the UI for the fragment.
 */
class PaymentActivityPaymentPending$PendingPaymentSAHandler extends StrongAuthDefaultResponseHandler{

    final PaymentActivityPaymentPending outer;

    PaymentActivityPaymentPending$PendingPaymentSAHandler(PaymentActivityPaymentPending outer){
        super();
        this.outer=outer;
    }

    @Override
    public void onStrongAuthSuccess(final Object data) {
        // A successful authorization repeats the pending payments request, which repopulates the
        // view through onSuccess.
        this.outer.requestPendingPayments();
    }

    @Override
    public void onStrongAuthFailure(final Object data) {
        // The spinner is hidden before the default failure handling so it does not stay on screen.
        Utils.hideSpinner();
        super.onStrongAuthFailure(data);

    }
}
