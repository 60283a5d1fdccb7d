/*
 * Confirms leaving the profile edit from a two-button modal. It logs the cancel event and clears
 * the active modal. It then passes the fragment's profileResponse to the master landing fragment
 * under key "data1", navigates there and dismisses the dialog.
 */
package com.talrolio.mobile.bank.profileandsettings.uni;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;

class BankYourProfileEditFragment$7 implements View.OnClickListener {
    final BankYourProfileEditFragment fragment;
    final BankCustomTwoButtonModal modal;

    BankYourProfileEditFragment$7(final BankYourProfileEditFragment fragment, final BankCustomTwoButtonModal modal) {
        this.fragment = fragment;
        this.modal = modal;
    }

    @Override
    public void onClick(final View view) {
        BankTrackingHelper.trackPageById(R.string.bank_analytics_Profile_CancelUpdate);
        DiscoverModalManager.clearActiveModal();
        final Bundle data = new Bundle();
        // The message is nulled before serialising, so the landing screen receives the response
        // without it.
        this.fragment.profileResponse.message = null;
        data.putSerializable("data1", this.fragment.profileResponse);
        // The hand-off uses a static field rather than fragment arguments. It must therefore be
        // set before navigateToMasterLanding runs.
        BankYourProfileMasterLandingFragment.editBundle = data;
        this.fragment.navigateToMasterLanding();
        this.modal.dismiss();
    }
}
