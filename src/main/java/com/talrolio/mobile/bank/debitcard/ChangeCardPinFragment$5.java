package com.talrolio.mobile.bank.debitcard;

import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

class ChangeCardPinFragment$5 implements View.OnClickListener {
    final ChangeCardPinFragment fragment;

    ChangeCardPinFragment$5(final ChangeCardPinFragment parent) {
        fragment = parent;
    }

    /**
     * Ok on the cancel dialog. The active activity must be a BankDrawerActivity, or the cast
     * throws.
     */
    public void onClick( final View v) {
       ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager().popBackStack();
        DiscoverModalManager.clearActiveModal();
    }
}
