package com.talrolio.mobile.bank.debitcard;

import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

class ChangeCardPinFragment$9 implements View.OnClickListener {
    final ChangeCardPinFragment fragment;

    ChangeCardPinFragment$9(final ChangeCardPinFragment parent) {
        fragment = parent;
    }

    /**
     * Ok on the back-press dialog; unlike the cancel dialog's Ok, this does not clear the modal.
     * The cast needs a BankDrawerActivity.
     */
    public void onClick(final View v) {
        //go back
        ((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager().popBackStack();

    }
}
