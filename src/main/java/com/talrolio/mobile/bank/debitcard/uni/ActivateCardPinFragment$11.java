/*
 * Click listener for the close button of the secure PIN tips modal that showSecurePinTips builds.
 * A click dismisses the modal instance that was passed to the constructor.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

class ActivateCardPinFragment$11 implements View.OnClickListener {
    final ActivateCardPinFragment fragment;
    
    final BankSimpleContentModal guidelinesModal;

    ActivateCardPinFragment$11(ActivateCardPinFragment fragment,BankSimpleContentModal guidelinesModal) {
        this.fragment = fragment;
        this.guidelinesModal = guidelinesModal;
    }

    @Override
    public void onClick(final View v) {
        guidelinesModal.dismiss();
    }
}
