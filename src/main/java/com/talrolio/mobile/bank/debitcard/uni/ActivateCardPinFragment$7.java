package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.common.DiscoverModalManager;

/**
 * Stay button of the cancel confirmation built in showCancelConfirmation.
 */
class ActivateCardPinFragment$7 implements View.OnClickListener {
    final ActivateCardPinFragment fragment;

    ActivateCardPinFragment$7(ActivateCardPinFragment fragment) {
        this.fragment = fragment;
    }

    /** Keeps the user on the screen and closes the modal */
    @Override
    public void onClick(final View v) {
        DiscoverModalManager.closeActiveModal();
    }
}
