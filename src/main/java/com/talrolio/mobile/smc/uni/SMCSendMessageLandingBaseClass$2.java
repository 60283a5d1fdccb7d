package com.talrolio.mobile.smc.uni;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

/**
 * Handles Cancel on the go-back modal. It only closes the modal, so the user stays on the page and
 * the draft is kept.
 */
class SMCSendMessageLandingBaseClass$2 implements android.view.View.OnClickListener {
    final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;
    final BankCustomTwoButtonModal modal;


    SMCSendMessageLandingBaseClass$2(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment, final BankCustomTwoButtonModal modal) {
        super();
        this.landingFragment = landingFragment;
        this.modal = modal;
    }

    @Override
    public void onClick(final View v) {
        modal.dismiss();
    }
}
