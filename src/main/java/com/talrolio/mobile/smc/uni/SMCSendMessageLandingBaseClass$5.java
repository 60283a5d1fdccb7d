package com.talrolio.mobile.smc.uni;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.DiscoverModalManager;

class SMCSendMessageLandingBaseClass$5 implements android.view.View.OnClickListener {
    final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;
    final android.app.Activity activity;


    SMCSendMessageLandingBaseClass$5(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment, final android.app.Activity activity) {
        super();
        this.landingFragment = landingFragment;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Tapping compose on the sent modal opens a new compose screen unless compose is already
        // showing. Outside a BankDrawerActivity no navigation happens.
        DiscoverModalManager.dismiss();
        if (activity instanceof BankDrawerActivity) {
            final BankDrawerActivity act = (BankDrawerActivity) activity;
            if (!(act.getCurrentContentFragment() instanceof ComposeNewMessageLandingFragment)) {
                landingFragment.getFragmentManager().popBackStack();
                BankConductor.navigateToComposeMessage();
            }
        }

        // Runs in every case, so the form is cleared even when the user stays on the same compose
        // fragment.
        landingFragment.resetComposeState();
    }
}
