package com.talrolio.mobile.bank.fingerprint.helper;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import java.util.HashMap;

/**
 * Close button of the cancel-setup dialog. Tracking runs first, then the optional close action,
 * and the dialog is dismissed last, so the action runs while the dialog is still showing.
 */
final class BankFingerPrintUtils$3 implements View.OnClickListener {
    final Runnable closeAction;
    final DiscoverAlertDialog dialog;

    BankFingerPrintUtils$3(final Runnable closeAction, final DiscoverAlertDialog dialog) {
        this.closeAction = closeAction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        final HashMap<String, Object> prev_data = BankTrackingHelper
                .buildTrackingData("");
        prev_data.put(AnalyticsPage.LINK_NAME, "FINGER_PRINT_SETUP_CANCEL_MODAL_CLOSE_LNK");
        TrackingHelper
                .trackAction("FINGER_PRINT_SETUP_CANCEL_MODAL_CLOSE_LNK", null, "o", prev_data);
        if (closeAction != null) {
            closeAction.run();
        }
        dialog.dismiss();
    }
}
