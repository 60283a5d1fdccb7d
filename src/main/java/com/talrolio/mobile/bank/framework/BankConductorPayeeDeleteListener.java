package com.talrolio.mobile.bank.framework;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

/**
 * Listener to handle a Payee delete
 *
 */
final class BankConductorPayeeDeleteListener implements View.OnClickListener {

    /**
     * Modal to dismiss
     */
    final BankCustomTwoButtonModal modal;

    /**
     * Bundle of information for the payee
     */
    final Bundle bundle;

    /**
     * C'tor
     *
     * @param modal
     *            Modal to dismiss
     * @param bundle
     *            Bundle for the payee
     */
    BankConductorPayeeDeleteListener(final BankCustomTwoButtonModal modal,
            final Bundle bundle) {
        this.modal = modal;
        this.bundle = bundle;
    }

    @Override
    public void onClick(final View view) {
        // The modal is dismissed even when the bundle is null. In that case no delete call is
        // made. Otherwise "item" must hold a PayeeDetail for the cast.
        modal.dismiss();
        if (bundle != null) {
            BankServiceCallFactory.deletePayeeCall((PayeeDetail) bundle
                    .getSerializable("item")).submit();
        }
    }
}
