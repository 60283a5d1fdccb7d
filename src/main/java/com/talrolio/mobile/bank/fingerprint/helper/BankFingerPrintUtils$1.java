package com.talrolio.mobile.bank.fingerprint.helper;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Cancel button of the setup-passcode dialog. It only records the analytics action; it runs no
 * other logic.
 */
final class BankFingerPrintUtils$1 implements View.OnClickListener {
    @Override
    public void onClick(final View v) {
        final HashMap<String, Object> prev_data = BankTrackingHelper
                .buildTrackingData("");
        prev_data
                .put(AnalyticsPage.LINK_NAME,
                        "FINGER_PRINT_ENABLE_MODAL_CANCEL_LNK");
        TrackingHelper
                .trackAction("FINGER_PRINT_ENABLE_MODAL_CANCEL_LNK",
                        null, "o", prev_data);
    }
}
