package com.talrolio.mobile.bank.navigation;

import android.view.View;

import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessLandingFragment;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

/**
 * Click handler for a BankSimpleContentModal. It dismisses the modal, then navigates to the
 * activity's keyToLoad.
 */
class BankDrawerActivity$3 implements View.OnClickListener {
    final BankDrawerActivity this$0;
    final BankDrawerActivity val$activity;
    final BankSimpleContentModal val$modal;

    BankDrawerActivity$3(BankDrawerActivity this$0, BankDrawerActivity bankDrawerActivity, BankSimpleContentModal bankSimpleContentModal) {
        this.this$0 = this$0;
        this.val$activity = bankDrawerActivity;
        this.val$modal = bankSimpleContentModal;
    }

    @Override
    public void onClick(View v) {
        // The shared isModalPending flag is set before navigation starts.
        BankDrawerActivity.isModalPending = true;
        // Paperless state maps are cleared only when the paperless master fragment is showing.
        if (this.val$activity.getCurrentContentFragment() instanceof PaperlessMasterFragment) {
            PaperlessLandingFragment.currentStates.clear();
            PaperlessLandingFragment.originalStates.clear();
        }
        this.val$modal.dismiss();
        this.this$0.navigateToLhnKey(this.this$0.keyToLoad);
    }
}
