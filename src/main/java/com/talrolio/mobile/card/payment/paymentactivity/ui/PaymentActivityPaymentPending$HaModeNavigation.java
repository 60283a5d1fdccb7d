package com.talrolio.mobile.card.payment.paymentactivity.ui;

import android.view.View;

 /**
  * populatePendingView passes true after an HA-mode result. OnError passes false for the HA error
  * code, which leads to Make a Payment.
  */
 class PaymentActivityPaymentPending$HaModeNavigation implements View.OnClickListener {

    boolean showSummary;
     final PaymentActivityPaymentPending outer;
    /**
     * Constructor for the OnClick handler
     *
     * @param bal True to show Payment Summary. False to return to the
     *            Make a Payment screen.

     */
    public PaymentActivityPaymentPending$HaModeNavigation(PaymentActivityPaymentPending outer,boolean bal) {
        super();
        this.outer = outer;
        this.showSummary = bal;
    }

    public void onClick(final View v) {
        if (showSummary) {
            outer.navigateToPaymentSummary();
        } else {
            outer.navigateToMakePayment();
        }
    }
}
