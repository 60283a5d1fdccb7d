package com.talrolio.mobile.bank.debitcard;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.atm.SearchNearbyFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;

/**
 * Neither field is set in this class; both must be assigned before a click, or onClick throws.
 */
class ChangeCardPinFragment$7 implements View.OnClickListener {
    BankCustomTwoButtonModal dialog;
    BankDrawerActivity drawerActivity;

    public void onClick(final View v) {
        DiscoverModalManager.clearActiveModal();
        dialog.dismiss();
        // open the SearchNearByFragment
        if (!(drawerActivity.getCurrentContentFragment() instanceof SearchNearbyFragment)) {
            final Bundle args = new Bundle();
            final SearchNearbyFragment fragment = new SearchNearbyFragment();
            fragment.setArguments(args);
            drawerActivity.makeFragmentVisible(fragment);
        }
    }
}
