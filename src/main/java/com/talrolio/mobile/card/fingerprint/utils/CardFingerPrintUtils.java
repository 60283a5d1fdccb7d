/*
 * Static helpers for the card app's fingerprint flow: they open the fingerprint master fragment,
 * show two alert dialogs, check a passcode through the card on-board facade and store a
 * fingerprint preference string. Each dialog logs a page view when it is shown and logs a tracked
 * action for each button tap. Two static flags carry state across screens: passcodeSetupPending
 * here, and FingerPrintUtils.isSetupInProgress, which the cancel dialog clears. Both dialogs cast
 * the given Context to AppCompatActivity, so callers must pass an activity.
 */
package com.talrolio.mobile.card.fingerprint.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.fingerprint.ui.CardFingerprintMasterFragment;
import com.talrolio.mobile.common.Constants;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

import java.util.HashMap;

public class CardFingerPrintUtils {

    /**
     * Set to true only by the set-up-passcode button of the enable dialog; this class never resets
     * it, so whoever reads it is responsible for clearing it.
     */
    public static boolean passcodeSetupPending = false;

    /**
     * A null activity is ignored; otherwise each call builds a fresh master fragment, passing true
     * for the add-base-fragment flag and false for animation.
     */
    public static void showFingerprintMasterFragment(final DiscoverBaseActivity context) {
        if (context != null) {
            final boolean addBaseFragment = true;
            final boolean shouldAnimate = false;
            final CardFingerprintMasterFragment masterFrag = new CardFingerprintMasterFragment();
            context.makeFragmentVisible(masterFrag, addBaseFragment, shouldAnimate);
        }
    }

    public static void showEnableFingerprintDialog(final Context context) {

        // Logged before the dialog is built, so the view is counted even if showing it fails.
        final String screenName = "Finger_Print_Setup_Passcode_Overlay-pg";
        TrackingHelper.trackPageView(screenName);

        new DiscoverAlertDialog()
        .setTitle(context.getResources().getString(R.string.enable_pcd_modal_title))
        .setIconResource(R.drawable.fingerprint_error_icon)
        .setMessage(context.getResources().getString(R.string.enable_pcd_model_desc))
        .setPositiveButton(context.getResources().getString(R.string.enable_pcd_modal_setup_passcode_btn_text), new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Raised before navigation so it is already true by the time the passcode screen
                // opens.
                passcodeSetupPending = true;
                FacadeFactory.getCardFacade().navToPasscode(context);
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                // The prop1 entry holds the same action name that is passed to trackAction, so
                // both analytics fields match.
                contextData.put(context.getResources().getString(R.string.prop1),"FINGER_PRINT_ENABLE_MODAL_SETUP_PASSCODE_BTN" );
                TrackingHelper.trackAction("FINGER_PRINT_ENABLE_MODAL_SETUP_PASSCODE_BTN",null,"o",contextData);
            }
        })
        .setNegativeButton(context.getResources().getString(R.string.enable_pcd_modal_cancel_btn_text), new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cancel only records the action and changes no flag and starts no navigation.
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(context.getResources().getString(R.string.prop1),"FINGER_PRINT_ENABLE_MODAL_CANCEL_LNK" );
                TrackingHelper.trackAction("FINGER_PRINT_ENABLE_MODAL_CANCEL_LNK",null,"o",contextData);
            }
        }).setCancelable2(true).setCanceledOnTouchOutside2(false).showFrom((AppCompatActivity)context);
    }

    /**
     * checks whether any match is there for the pass code entered by user
     * @param passcode
     * @param listener
     */
    public static void matchPasscode(final String passcode,
            final NetworkRequestListener listener) {
        new FingerPrintUtils(
                DiscoverActivityManager.getActiveActivity());

        // The facade result is forwarded unchanged to the caller's listener, which must be
        // non-null or either callback throws.
        FacadeFactory.getCardOnBoardFacadeImpl()
        .getMatchPasscodeService(
                DiscoverActivityManager.getActiveActivity(), passcode,
                new NetworkRequestListener() {

                    @Override
                    public void onFailure(final Object result) {
                        listener.onFailure(result);
                    }

                    @Override
                    public void onSuccess(final Object result) {
                        listener.onSuccess(result);
                    }
                });

    }

    /**
     * save the setting value for passcode/fp
     * @param isFirstTimeLogin
     * @param time
     * @param context
     */
    public static void saveFingerprintPreference(boolean isFirstTimeLogin,
            final String time, final Context context) {
        // The context is used here, so it must be non-null.
        final SharedPreferences sharedPreferences = context
                .getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        final Editor editor = sharedPreferences.edit();

        if (context != null) {
            // A null time writes nothing. Otherwise the value is "<flag>-<time>", for example true
            // and "0930" give "true-0930"; commit writes it synchronously.
            if (time != null) {
                editor.putString(Constants.FINGERPRINT_KEY, isFirstTimeLogin
                        + "-" + time);
                editor.commit();
            }
        }
    }

    /**
     * Utility method to show the modal for notifying user their will be a loss of fp
     * setup data.
     *
     * @param context
     * @param confirmRunnable
     *            - executed if the user confirms cancel.
     * @param cancelRunnable
     *            - executed if the user decides to continue.
     */
    public static void showCancelSetupDialog(final Context context,
            final Runnable confirmRunnable,
            final Runnable cancelRunnable) {

        // Logged when the dialog is requested, before any button choice.
        final String screenName = "Finger_Print_Setup_Cancel_Overlay-pg";
        TrackingHelper.trackPageView(screenName);

        final DiscoverAlertDialog dialog = new DiscoverAlertDialog();
        dialog.setTitle(context.getString(R.string.cancel_fp_set_up_dialog_title))
        .setMessage(context.getString(R.string.cancel_fp_set_up_dialog_msg))
        .setPositiveButton(context.getString(R.string.cancel_fp_set_up_dialog_positive_text), new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The caller's action runs first, then the dialog closes, then tracking runs; a
                // null runnable is simply skipped.
                if (confirmRunnable != null) {
                    confirmRunnable.run();
                }
                dialog.dismiss();
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(context.getResources().getString(R.string.prop1),"FINGER_PRINT_SETUP_MODAL_CONFIRM_YES_CANCEL_BTN" );
                TrackingHelper.trackAction("FINGER_PRINT_SETUP_MODAL_CONFIRM_YES_CANCEL_BTN",null,"o",contextData);
                // Every exit from this dialog clears the setup flag: this button, the negative
                // button and back press. Outside touches cannot close it because
                // canceled-on-touch-outside is false.
                FingerPrintUtils.isSetupInProgress = false;
            }
        })
        .setNegativeButton(context.getString(R.string.cancel_fp_set_up_dialog_negative_text), new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // "No, continue" runs the caller's continue action before dismissing.
                if (cancelRunnable != null) {
                    cancelRunnable.run();
                }
                dialog.dismiss();
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(context.getResources().getString(R.string.prop1),"FINGER_PRINT_SETUP_CANCEL_MODAL_NO_CONTINUE_LNK" );
                TrackingHelper.trackAction("FINGER_PRINT_SETUP_CANCEL_MODAL_NO_CONTINUE_LNK",null,"o",contextData);
                FingerPrintUtils.isSetupInProgress = false;
            }
        })
        .setOnBackPressedListener(new DiscoverAlertDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                // Back is treated like "continue": the flag is cleared and cancelRunnable runs,
                // but unlike the button there is no explicit dismiss and no tracked action.
                FingerPrintUtils.isSetupInProgress = false;
                if (cancelRunnable != null) {
                    cancelRunnable.run();
                }
            }
        }).setCancelable2(true).setCanceledOnTouchOutside2(false).showFrom((AppCompatActivity)context);
    }
}
