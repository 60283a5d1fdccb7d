package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Listener to handle the close button on certain modals
 */
final class BankConductorModalDismissListener implements View.OnClickListener {

    /**
     * Modal that we are dismissing
     */
    final BankCustomTwoButtonModal modal;

    /**
     * C'tor
     * 
     * @param modal
     *            Modal to dismiss
     */
    BankConductorModalDismissListener(final BankCustomTwoButtonModal modal) {
        // The modal is required; a null modal makes onClick throw before anything else runs.
        this.modal = modal;
    }

    @Override
    public void onClick(final View view) {
        // The modal is dismissed first, then the drawer activity is told. If the active activity
        // is some other type, or null, only the dismissal happens.
        modal.dismiss();
        final Activity curActivity = DiscoverActivityManager.getActiveActivity();
        if (curActivity instanceof BankDrawerActivity) {
            ((BankDrawerActivity) curActivity).restoreLhnSelection();
        }
    }
}
