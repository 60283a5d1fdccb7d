/*
 * Static helpers for fingerprint setup. They check the feature flag and device support, and start
 * the passcode status service call while keeping the raw passcode in a static field. They also
 * show the setup and cancel-setup modals, whose button listeners record an analytics link and run
 * any caller-supplied action. The two static fields are mutable state shared with the rest of the
 * app; requestPasscodeStatus writes both before the service call.
 */
package com.talrolio.mobile.bank.fingerprint.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import java.util.HashMap;

public class BankFingerPrintUtils {
    /**
     * Set to true by requestPasscodeStatus; this class never sets it back to false.
     */
    public static boolean setupInProgress = false;
    /**
     * Written through setPasscode; getPasscode wraps it in String.valueOf, so an unset passcode
     * reads back as the text "null" rather than null.
     */
    static String passcode;

    private BankFingerPrintUtils() {
        //private constructor
    }

    /**
     * When the feature flag is off this returns false without touching the device. Otherwise it
     * needs an active activity, builds a FingerPrintUtils on the application context and asks it
     * for hardware support.
     */
    public static boolean isFingerPrintEnabled() {
        boolean isFPEnabled = false;
        if (LHNConstants.isFingerPrintFeatureEnabled) {
            final Context context = DiscoverActivityManager.getActiveActivity().getApplicationContext();
            new FingerPrintUtils(context);
            isFPEnabled = FingerPrintUtils.isFingerprintSupported(context);
        }
        return isFPEnabled;
    }

    /**
     * Order matters: the passcode is stored and setupInProgress raised before the hash is computed
     * and the service call is made.
     */
    public static void requestPasscodeStatus(final Context act, final String mPCD, NetworkRequestListener networkRequestListener) {
        setPasscode(mPCD);
        setupInProgress = true;
        final PasscodeUtils mPCDUtil = new PasscodeUtils(act, false);
        String mPasscodeHash = null;
        // If hashing throws, the stack trace is printed and the service call still goes out with a
        // null hash.
        try {
            mPasscodeHash = mPCDUtil.getPasscodeHash();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(act, mPasscodeHash, null, networkRequestListener);
    }

    /**
     * The active activity must be an AppCompatActivity, or the cast in showFrom throws. The dialog
     * is cancelable but not closed by a touch outside it.
     */
    public static void showSetupPasscodeDialog() {
        BankTrackingHelper.trackPageName("Finger_Print_Setup_Passcode_Overlay-pg");
        DiscoverAlertDialog setupPasscodeDialog = new DiscoverAlertDialog();
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final Resources resources = activity.getResources();
        setupPasscodeDialog.setTitle(resources.getString(R.string.enable_pcd_modal_title))
                .setIconResource(R.drawable.fingerprint_error_icon)
                .setMessage(resources.getString(R.string.enable_pcd_model_desc))
                .setPositiveButton(resources.getString(R.string.enable_pcd_modal_setup_passcode_btn_text),
                        new SetupPasscodeClickListener(activity))
                .setNegativeButton(resources.getString(R.string.enable_pcd_modal_cancel_btn_text),
                        new SetupCancelClickListener()).setCancelable2(true).setCanceledOnTouchOutside2(false).showFrom((AppCompatActivity) activity);
    }

    public static void setPasscode(String passcode) {
        BankFingerPrintUtils.passcode = passcode;
    }

    public static String getPasscode() {
        return String.valueOf(BankFingerPrintUtils.passcode);
    }

    /**
     * The context must be an AppCompatActivity for the showFrom cast. Each button listener keeps a
     * reference to this dialog so it can dismiss it after running its action.
     */
    public static void showCancelSetupDialog(final Context context, final Runnable confirmAction, final Runnable closeAction) {
        BankTrackingHelper.trackPageName("Finger_Print_Setup_Cancel_Overlay-pg");
        DiscoverAlertDialog cancelSetupDialog = new DiscoverAlertDialog();
        cancelSetupDialog.setTitle(context.getString(R.string.cancel_passcode_verification_dialog_title)).
                setMessage(context.getString(R.string.cancel_passcode_verification_dialog_msg)).
                setPositiveButton(context.getString(R.string.cancel_passcode_verification_positive_text),
                        new ConfirmCancelSetupClickListener(confirmAction, cancelSetupDialog))
                .setNegativeButton(context.getString(R.string.cancel_passcode_verification_dialog_negative_text),
                        new CloseSetupClickListener(closeAction, cancelSetupDialog)).setCancelable2(true).setCanceledOnTouchOutside2(false).showFrom((AppCompatActivity) context);
    }

    /**
     * Only records the cancel link; there is no dismiss call or follow-up action here.
     */
    static final class SetupCancelClickListener implements View.OnClickListener {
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

    /**
     * Unlike requestPasscodeStatus, this starts the passcode status call with no hash and no
     * listener, and it does not touch the stored passcode or setupInProgress.
     */
    static final class SetupPasscodeClickListener implements View.OnClickListener {
        final Activity activity;

        SetupPasscodeClickListener(final Activity activity) {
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

    static final class CloseSetupClickListener implements View.OnClickListener {
        final Runnable closeAction;
        final DiscoverAlertDialog dialog;

        CloseSetupClickListener(final Runnable closeAction, final DiscoverAlertDialog dialog) {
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
            // The close action is optional, and the dialog is dismissed either way, after the
            // action has run.
            if (closeAction != null) {
                closeAction.run();
            }
            dialog.dismiss();
        }
    }

    static final class ConfirmCancelSetupClickListener implements View.OnClickListener {
        final Runnable confirmAction;
        final DiscoverAlertDialog dialog;

        ConfirmCancelSetupClickListener(final Runnable confirmAction, final DiscoverAlertDialog dialog) {
            this.confirmAction = confirmAction;
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            final HashMap<String, Object> prev_data = BankTrackingHelper.buildTrackingData("");
            prev_data.put(AnalyticsPage.LINK_NAME, "FINGER_PRINT_SETUP_MODAL_CONFIRM_YES_CANCEL_BTN");
            TrackingHelper.trackAction("FINGER_PRINT_SETUP_MODAL_CONFIRM_YES_CANCEL_BTN", null, "o", prev_data);
            // The confirm action is optional, and the dialog is dismissed only after the action
            // has run.
            if (confirmAction != null) {
                confirmAction.run();
            }
            dialog.dismiss();
        }
    }
}
