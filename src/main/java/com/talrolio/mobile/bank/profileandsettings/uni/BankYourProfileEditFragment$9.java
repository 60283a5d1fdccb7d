/*
 * Handles a logout button. It clears the active modal and then calls logout on the current
 * activity, but only when that activity is a drawer activity.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.view.View;

import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.nav.DrawerBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

class BankYourProfileEditFragment$9 implements View.OnClickListener {
    final BankYourProfileEditFragment fragment;

    BankYourProfileEditFragment$9(final BankYourProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        DiscoverModalManager.clearActiveModal();
        // A null active activity fails instanceof, so in that case nothing beyond clearing the
        // modal happens.
        if (DiscoverActivityManager.getActiveActivity() instanceof DrawerBaseActivity) {
            ((DiscoverBaseActivity)DiscoverActivityManager.getActiveActivity()).logout();
        }
    }
}
