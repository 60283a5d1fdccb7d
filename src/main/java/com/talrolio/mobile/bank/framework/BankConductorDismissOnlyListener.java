package com.talrolio.mobile.bank.framework;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

/**
 * Listener to handle closing a modal
 */
final class BankConductorDismissOnlyListener implements View.OnClickListener {

    /**
     * Modal to close
     */
    final BankCustomTwoButtonModal modal;

    /**
     * C'tor
     * 
     * @param modal
     *            Modal to close
     */
    BankConductorDismissOnlyListener(final BankCustomTwoButtonModal modal) {
        this.modal = modal;
    }

    @Override
    public void onClick(final View view) {
        // This only dismisses. Unlike the modal-dismiss listener, it does not tell the drawer
        // activity.
        modal.dismiss();
    }
}
