package com.talrolio.mobile.smc.uni;

import android.view.View;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/*
 * The user hit OK.
 * We need to go back
 */
class SMCSendMessageLandingBaseClass$1 implements android.view.View.OnClickListener {
    final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;
    final BankCustomTwoButtonModal modal;


    /**
     * Handles OK on the go-back modal. The active activity must be a BankDrawerActivity, or the
     * cast below throws.
     */
    SMCSendMessageLandingBaseClass$1(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment, final BankCustomTwoButtonModal modal) {
        super();
        this.landingFragment = landingFragment;
        this.modal = modal;
    }

    @Override
    public void onClick(final View v) {
        modal.dismiss();
        final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

        // From compose or reply, go back to the message center master fragment rather than one
        // step back. Other screens fall back to a normal back press.
        if ((activity.getCurrentContentFragment() instanceof ComposeNewMessageLandingFragment)
                || (activity.getCurrentContentFragment() instanceof ReplyToMessageLandingFragment)) {

            activity.popBackToFragment(SMCMasterFragment.class);
        } else {
            activity.onBackPressed();
        }
    }
}
