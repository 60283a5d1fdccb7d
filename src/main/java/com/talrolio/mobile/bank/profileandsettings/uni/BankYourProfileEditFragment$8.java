/*
 * Handles the modal's other button, which keeps the user on the edit screen. It clears the
 * active-modal record and dismisses the dialog, without navigating or changing any profile data.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;

class BankYourProfileEditFragment$8 implements View.OnClickListener {
    final BankYourProfileEditFragment fragment;
    final BankCustomTwoButtonModal modal;

    BankYourProfileEditFragment$8(final BankYourProfileEditFragment fragment, final BankCustomTwoButtonModal modal) {
        this.fragment = fragment;
        this.modal = modal;
    }

    @Override
    public void onClick(final View view) {
        DiscoverModalManager.clearActiveModal();
        this.modal.dismiss();
    }
}
