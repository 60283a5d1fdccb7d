package com.talrolio.mobile.card.payment.makepayment.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Retries the payment confirmation after strong authentication.
 */
class MakePaymentStep3Fragment$PaymentConfirmationResponseHandler extends StrongAuthDefaultResponseHandler {
    
    final MakePaymentStep3Fragment fragment;

    /**
     * Resends the request with the fragment's current date, amount and bank position.
     */
    @Override
    public void onStrongAuthSuccess(final Object response) {
        // Retry the confirm payment request
        fragment.confirmPayment();
    }

    @Override
    public void onStrongAuthFailure(final Object response) {
        // The spinner is hidden before the default failure handling runs.
        Utils.hideSpinner();
        super.onStrongAuthFailure(response);
    }

    MakePaymentStep3Fragment$PaymentConfirmationResponseHandler(final MakePaymentStep3Fragment fragment) {
        super();
        this.fragment = fragment;
    }
}
