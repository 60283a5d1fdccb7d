package com.talrolio.mobile.bank.framework;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.passcode.ui.CustomContentModal;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;

import java.util.HashMap;

/**
 * Listener to handle the close link on the passcode overview modal
 */
final class BankConductorPasscodeCloseListener implements View.OnClickListener {

    /**
     * Custom modal we are dismissing
     */
    final CustomContentModal modal;

    /**
     * Activity that launched the modal
     */
    final BankDrawerActivity activity;

    /**
     * C'tor
     * 
     * @param modal
     *            Modal we are dismissing
     * @param activity
     *            Activity that launched the modal
     */
    BankConductorPasscodeCloseListener(final CustomContentModal modal,
            final BankDrawerActivity activity) {

        this.modal = modal;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The close link is tracked before the modal goes away, so it is recorded even if the
        // navigation that follows fails.
        final HashMap<String, Object> trackMap = BankTrackingHelper
                .buildTrackingData("");
        trackMap.put(AnalyticsPage.PAGE_NAME,
                "PASSCODE_OVERVIEW_MODAL_CLOSE_LNK");
        TrackingHelper.trackLink(
                "PASSCODE_OVERVIEW_MODAL_CLOSE_LNK", null,
                "o", trackMap);
        modal.dismiss();
        // The selected key is set before navigating, so it is already in place when navigateTo
        // runs.
        BankDrawerLHNHelper.selectedKey = "PAS_SUB";
        BankAppMessageUtils.navigateTo(activity,
                "profile_passcode");
    }
}
