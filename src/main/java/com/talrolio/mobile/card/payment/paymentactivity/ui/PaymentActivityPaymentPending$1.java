package com.talrolio.mobile.card.payment.paymentactivity.ui;

import android.view.View;

import com.talrolio.mobile.card.payment.paymentactivity.utils.PaymentActivityConstants;
import com.talrolio.mobile.card.payment.paymentactivity.utils.PaymentActivityConstants$removepayment_operation;

class PaymentActivityPaymentPending$1 implements Runnable{
    final PaymentActivityPaymentPending outer;

    PaymentActivityPaymentPending$1(PaymentActivityPaymentPending outer) {
        super();
        this.outer = outer;
    }

    /**
     * Clears the static removal flag so the cancel message is not shown again on the next resume,
     * then hides it.
     */
    public void run() {
        PaymentActivityConstants.removePaymentOperation = PaymentActivityConstants$removepayment_operation.NONE;
        this.outer. cancelMessageLayout.setVisibility(View.GONE);
    }
}
