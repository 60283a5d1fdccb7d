package com.talrolio.mobile.bank.fingerprint.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

/**
 * Static helpers for fingerprint setup. The passcode and setup flag are static, so every caller
 * shares them.
 */
public class BankFingerPrintUtils {
    /**
     * Only requestPasscodeStatus sets this, and nothing in this class sets it back to false.
     */
    public static boolean setupInProgress = false;
    static String passcode;

    private BankFingerPrintUtils() {
        //private constructor
    }

    /**
     * Returns false without touching the active activity when the feature flag is off. Otherwise
     * support is checked against the application context.
     */
    public static boolean isFingerPrintEnabled() {
        boolean isFPEnabled = false;
        if (LHNConstants.isFingerPrintFeatureEnabled) {
            final Context context = DiscoverActivityManager.getActiveActivity().getApplicationContext();
            // This instance is not kept; the support check that follows is a static call.
            new FingerPrintUtils(context);
            isFPEnabled = FingerPrintUtils.isFingerprintSupported(context);
        }
        return isFPEnabled;
    }

    /**
     * The passcode and the in-progress flag are stored before the service call. If hashing throws,
     * the error is printed and the call still goes out with a null hash.
     */
    public static void requestPasscodeStatus(final Context act, final String mPCD, NetworkRequestListener networkRequestListener) {
        setPasscode(mPCD);
        setupInProgress = true;
        final PasscodeUtils mPCDUtil = new PasscodeUtils(act, false);
        String mPasscodeHash = null;
        try {
            mPasscodeHash = mPCDUtil.getPasscodeHash();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(act, mPasscodeHash, null, networkRequestListener);
    }

    /**
     * The active activity must be an AppCompatActivity, or the cast throws ClassCastException.
     * Back dismisses the dialog, but touching outside it does not.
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
                        new BankFingerPrintUtils$2(activity))
                .setNegativeButton(resources.getString(R.string.enable_pcd_modal_cancel_btn_text),
                        new BankFingerPrintUtils$1()).setCancelable2(true).setCanceledOnTouchOutside2(false).showFrom((AppCompatActivity) activity);
    }

    public static void setPasscode(String passcode) {
        BankFingerPrintUtils.passcode = passcode;
    }

    /**
     * If no passcode was ever set, String.valueOf returns the text "null" rather than a null
     * reference.
     */
    public static String getPasscode() {
        return String.valueOf(BankFingerPrintUtils.passcode);
    }

    /**
     * The context must be an AppCompatActivity for showFrom. Each button runs its own runnable,
     * and either runnable may be null.
     */
    public static void showCancelSetupDialog(final Context context, final Runnable confirmAction, final Runnable closeAction) {
        BankTrackingHelper.trackPageName("Finger_Print_Setup_Cancel_Overlay-pg");
        DiscoverAlertDialog cancelSetupDialog = new DiscoverAlertDialog();
        cancelSetupDialog.setTitle(context.getString(R.string.cancel_passcode_verification_dialog_title)).
                setMessage(context.getString(R.string.cancel_passcode_verification_dialog_msg)).
                setPositiveButton(context.getString(R.string.cancel_passcode_verification_positive_text),
                        new BankFingerPrintUtils$4(confirmAction, cancelSetupDialog))
                .setNegativeButton(context.getString(R.string.cancel_passcode_verification_dialog_negative_text),
                        new BankFingerPrintUtils$3(closeAction, cancelSetupDialog)).setCancelable2(true).setCanceledOnTouchOutside2(false).showFrom((AppCompatActivity) context);
    }

}
