package com.talrolio.mobile.bank.fingerprint.helper;

import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import java.util.HashMap;

/**
 * Confirm-cancel button. Tracking runs first, then the optional confirm action, and the dialog is
 * dismissed last, so the action runs while the dialog is still showing.
 */
final class BankFingerPrintUtils$4 implements View.OnClickListener {
    final Runnable confirmAction;
    final DiscoverAlertDialog dialog;

    BankFingerPrintUtils$4(final Runnable confirmAction, final DiscoverAlertDialog dialog) {
        this.confirmAction = confirmAction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        final HashMap<String, Object> prev_data = BankTrackingHelper.buildTrackingData("");
        prev_data.put(AnalyticsPage.LINK_NAME, "FINGER_PRINT_SETUP_MODAL_CONFIRM_YES_CANCEL_BTN");
        TrackingHelper.trackAction("FINGER_PRINT_SETUP_MODAL_CONFIRM_YES_CANCEL_BTN", null, "o", prev_data);
        if (confirmAction != null) {
            confirmAction.run();
        }
        dialog.dismiss();
    }
}
