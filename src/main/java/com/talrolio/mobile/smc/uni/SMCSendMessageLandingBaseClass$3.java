package com.talrolio.mobile.smc.uni;

import android.content.DialogInterface;

import com.talrolio.mobile.common.DiscoverModalManager;

/**
 * Runs whenever the go-back modal closes, whatever button or gesture closed it.
 */
class SMCSendMessageLandingBaseClass$3 implements android.content.DialogInterface.OnDismissListener {
    final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment;


    SMCSendMessageLandingBaseClass$3(final com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass landingFragment) {
        super();
        this.landingFragment = landingFragment;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        DiscoverModalManager.setDismissed(false);
    }
}
