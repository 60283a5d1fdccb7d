package com.talrolio.mobile.card.payment.paymentactivity.ui;

class PaymentActivityPaymentPending$4 implements Runnable{
    final PaymentActivityPaymentPending outer;

    PaymentActivityPaymentPending$4(PaymentActivityPaymentPending outer) {
        super();
        this.outer = outer;
    }

    /**
     * Re-runs the check, rescheduling itself until an activity is available.
     */
    public void run() {
        this.outer.loadPendingPaymentsWhenReady();
    }
}
