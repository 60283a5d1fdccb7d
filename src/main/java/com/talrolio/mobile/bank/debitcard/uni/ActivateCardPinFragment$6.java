/*
 * OK button of the cancel confirmation modal. It pops back one screen, and on phones it also
 * closes the active modal; returnToPreviousScreen closes that modal only on tablets.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.DiscoverModalManager;

class ActivateCardPinFragment$6 implements View.OnClickListener {
    final ActivateCardPinFragment fragment;

    ActivateCardPinFragment$6(ActivateCardPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.returnToPreviousScreen();
        if (!BankDrawerActivity.isTablet)
            DiscoverModalManager.closeActiveModal();
    }
}
