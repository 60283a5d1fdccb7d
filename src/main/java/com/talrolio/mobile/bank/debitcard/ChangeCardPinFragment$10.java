package com.talrolio.mobile.bank.debitcard;

import android.view.View;

import com.talrolio.mobile.common.DiscoverModalManager;

class ChangeCardPinFragment$10 implements View.OnClickListener {
    final ChangeCardPinFragment fragment;

    ChangeCardPinFragment$10( final ChangeCardPinFragment parent) {
        fragment = parent;
    }

    /**
     * Cancel on the back-press dialog: it only closes the modal and stays on this screen.
     */
    public void onClick( final View v) {
        DiscoverModalManager.clearActiveModal();
    }
}
