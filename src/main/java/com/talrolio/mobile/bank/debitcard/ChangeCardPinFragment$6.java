package com.talrolio.mobile.bank.debitcard;

import android.view.View;

import com.talrolio.mobile.common.DiscoverModalManager;

class ChangeCardPinFragment$6 implements View.OnClickListener {
    final ChangeCardPinFragment fragment;

    ChangeCardPinFragment$6( final ChangeCardPinFragment parent) {
        fragment = parent;
    }

    /**
     * Keeps the user on this screen; only the modal is closed.
     */
    public void onClick( final View v) {
        DiscoverModalManager.clearActiveModal();
    }
}
