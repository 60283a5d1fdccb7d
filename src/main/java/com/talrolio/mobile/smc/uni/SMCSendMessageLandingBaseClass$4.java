package com.talrolio.mobile.smc.uni;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.DiscoverModalManager;

class SMCSendMessageLandingBaseClass$4 implements android.view.View.OnClickListener {
    final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;


    SMCSendMessageLandingBaseClass$4(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment) {
        super();
        this.landingFragment = landingFragment;
    }

    @Override
    public void onClick(final View v) {
        // Closes the modal before navigating. Phones then also open the inbox, while tablets stop
        // at the message center.
        DiscoverModalManager.dismiss();
        BankConductor.navigateToMessageCenter();
        if (!BankDrawerActivity.isTablet) {
            BankConductor.navigateToInbox();
        }
    }
}
