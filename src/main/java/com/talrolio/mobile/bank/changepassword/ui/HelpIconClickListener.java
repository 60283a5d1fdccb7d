/*
 * Handles taps on the help icon: it logs a click event, drops focus from the fragment's three
 * password fields, and requests the disclosure modal content from its URL.
 */
package com.talrolio.mobile.bank.changepassword.ui;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

class HelpIconClickListener implements View.OnClickListener {
    final BankChangePasswordLandingFragment fragment;

    HelpIconClickListener(final BankChangePasswordLandingFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        final HashMap<String, Object> trackingMap = BankTrackingHelper.buildTrackingData(fragment.getClass().getName());
        trackingMap.put(AnalyticsPage.LINK_NAME, "CHANGE_PASSWORD_STRENGTH_METER_LNK");
        TrackingHelper.trackClickEvent("CHANGE_PASSWORD_STRENGTH_METER_LNK", null, "o", trackingMap);
        // Reads the fragment's package-private field references directly. Clearing focus on the
        // new field also hides its validation hint through that field's focus listener.
        fragment.currentPwdEditText.clearFocus();
        fragment.newPwdEditText.clearFocus();
        fragment.confirmPwdEditText.clearFocus();
        String url = BankUrlManager.getDisclosureModalUrl();
        ChangePasswordHelpModalServerCallRetro helpModalCallRetro = new ChangePasswordHelpModalServerCallRetro(DiscoverActivityManager.getActiveActivity(), url);
        // A URL starting with "http" is flagged as a full URL before the request is made.
        if (url.startsWith("http"))
            helpModalCallRetro.setFullUrl(true);
        helpModalCallRetro.makeRequest();
    }
}
