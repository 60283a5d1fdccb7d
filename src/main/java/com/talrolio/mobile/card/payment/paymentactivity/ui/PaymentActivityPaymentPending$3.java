package com.talrolio.mobile.card.payment.paymentactivity.ui;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Used for errors not handled by strong authentication. Retry and cancel only reset the error
 * state, without reloading or navigating.
 */
class PaymentActivityPaymentPending$3 implements CardErrorCallbackListener {

    final PaymentActivityPaymentPending outer;

    PaymentActivityPaymentPending$3(PaymentActivityPaymentPending outer) {
        super();
        this.outer = outer;
    }

    public void onRetry() {
        Utils.hideSpinner();
    }

    public void onCancel() {
        Utils.hideSpinner();
    }

}
