/*
 * Modal button that closes the managed active modal and dismisses its own modal. It then has the
 * drawer activity show a new nearby search fragment with empty arguments.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.atm.SearchNearbyFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;

// Opens the nearby ATM search unless it is already shown.
class ActivateCardPinFragment$8 implements View.OnClickListener {
    /**
     * Both fields are assigned by whoever creates the listener, and onClick dereferences each of
     * them.
     */
    BankCustomTwoButtonModal modal;
    BankDrawerActivity bankDrawerActivity;

    ActivateCardPinFragment$8() {
    }

    @Override
    public void onClick(View view) {
        DiscoverModalManager.closeActiveModal();
        modal.dismiss();
        if (!(bankDrawerActivity.getCurrentContentFragment() instanceof SearchNearbyFragment)) {

            final SearchNearbyFragment searchNearbyFragment = new SearchNearbyFragment();
            searchNearbyFragment.setArguments(new Bundle());
            bankDrawerActivity.makeFragmentVisible(searchNearbyFragment);
        }
    }
}
