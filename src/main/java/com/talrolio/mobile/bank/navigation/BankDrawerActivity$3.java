/*
 * Click handler for a modal's button that leaves the current screen for the drawer key held in the
 * drawer activity's keyToLoad. It marks a modal as pending, and it discards paperless state if the
 * paperless master fragment is showing. It then dismisses the modal and navigates.
 */
package com.talrolio.mobile.bank.navigation;

import android.view.View;

import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessLandingFragment;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

class BankDrawerActivity$3 implements View.OnClickListener {
    final BankDrawerActivity drawerActivity;
    final BankDrawerActivity activity;
    final BankSimpleContentModal modal;

    BankDrawerActivity$3(BankDrawerActivity drawerActivity, BankDrawerActivity activity, BankSimpleContentModal modal) {
        this.drawerActivity = drawerActivity;
        this.activity = activity;
        this.modal = modal;
    }

    @Override
    public void onClick(View v) {
        BankDrawerActivity.isModalPending = true;
        // Both paperless state maps are cleared only when that screen is current, so unsaved
        // paperless choices are dropped rather than carried into a later visit.
        if (this.activity.getCurrentContentFragment() instanceof PaperlessMasterFragment) {
            PaperlessLandingFragment.currentStates.clear();
            PaperlessLandingFragment.originalStates.clear();
        }
        this.modal.dismiss();
        // The modal is dismissed first. keyToLoad is read at click time, not captured when the
        // listener was built.
        this.drawerActivity.navigateToLhnKey(this.drawerActivity.keyToLoad);
    }
}
