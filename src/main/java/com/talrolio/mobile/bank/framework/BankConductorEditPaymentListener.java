package com.talrolio.mobile.bank.framework;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.EditPaymentData;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;

/**
 * Listener that closes the modal and continues editing the payment
 */
final class BankConductorEditPaymentListener implements View.OnClickListener {

    /**
     * Modal to close
     */
    final BankCustomTwoButtonModal modal;

    /**
     * Data needed to make the call
     */
    final EditPaymentData data;

    /**
     * Account the payment belongs to
     */
    final Account account;

    /**
     * bundle of information
     */
    final Bundle bundle;

    /**
     * C'tor
     * 
     * @param modal
     *            Modal to close
     * @param data
     *            Data needed to make the call
     * @param account
     *            Account the payment belongs to
     * @param bundle
     *            bundle of information
     */
    BankConductorEditPaymentListener(final BankCustomTwoButtonModal modal,
            final EditPaymentData data, final Account account,
            final Bundle bundle) {
        this.modal = modal;
        this.data = data;
        this.account = account;
        this.bundle = bundle;

    }

    @Override
    public void onClick(final View view) {
        // The order is: the active modal in the modal manager is cleared, then this modal is
        // dismissed, and only then does payment editing continue. The data, account and bundle
        // captured at construction are used unchanged.
        DiscoverModalManager.clearActiveModal();
        modal.dismiss();
        BankConductor.continueEditPayment(data, account, bundle);
    }
}
