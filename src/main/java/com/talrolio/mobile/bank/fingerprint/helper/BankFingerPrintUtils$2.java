package com.talrolio.mobile.bank.fingerprint.helper;

import android.app.Activity;
import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;

import java.util.HashMap;

/**
 * Setup-passcode button. It requests passcode status with only the activity, passing a null hash
 * and a null listener. Unlike requestPasscodeStatus, it neither stores a passcode nor sets
 * setupInProgress.
 */
final class BankFingerPrintUtils$2 implements View.OnClickListener {
    final Activity activity;

    BankFingerPrintUtils$2(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {

        final HashMap<String, Object> prev_data = BankTrackingHelper
                .buildTrackingData("");
        prev_data
                .put(AnalyticsPage.LINK_NAME,
                        "FINGER_PRINT_ENABLE_MODAL_SETUP_PASSCODE_BTN");
        TrackingHelper
                .trackAction("FINGER_PRINT_ENABLE_MODAL_SETUP_PASSCODE_BTN",
                        null, "o", prev_data);
        FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(activity, null, null, null);
    }
}
