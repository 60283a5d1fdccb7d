package com.talrolio.mobile.bank.framework;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

/**
 * Listener to handle the deleting of a payment
 */
final class BankConductorPaymentDeleteListener implements View.OnClickListener {

    /**
     * Modal to dismiss
     */
    final BankSimpleContentModal modal;

    /**
     * Payment detail object to delete
     */
    final PaymentDetail detail;

    /**
     * c'tor
     * 
     * @param modal
     *            Modal to dismiss
     * @param detail
     *            Payment to delete
     */
    BankConductorPaymentDeleteListener(final BankSimpleContentModal modal,
            final PaymentDetail detail) {
        this.modal = modal;
        this.detail = detail;
    }

    @Override
    public void onClick(final View view) {
        // The modal is dismissed before the delete call is built and submitted. The delete page is
        // tracked on every click, and the outcome of the call is not checked here.
        modal.dismiss();
        BankServiceCallFactory.deletePaymentCall(detail).submit();
        BankTrackingHelper
                .trackPageById(R.string.bank_analytics_paybills_delete);
    }
}
