/*
 * Starts the check-deposit workflow from the bank drawer, gated on the device having a camera.
 * startDeposit defers to startCheckDeposit unless BankDrawerActivity reports unsaved changes;
 * startCheckDeposit asks hasCamera, then either navigates to the workflow's SelectAccount step or
 * falls back to showNoCameraDialog. Every method reaches the UI through DiscoverActivityManager's
 * active activity rather than a passed-in context, so calls only have an effect while such an
 * activity exists.
 */
package com.talrolio.mobile.bank.deposit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

public final class BankDepositChecksSectionInfo {
    static Context context = null;

    public static void showNoCameraDialog() {

        // The dialog is only built and shown when the active activity is a BankDrawerActivity;
        // otherwise the call does nothing.
        if (DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity) {
            final BankDrawerActivity act = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
            final Resources res = act.getResources();
            final DiscoverAlertDialog dialog = new DiscoverAlertDialog();

            dialog.setTitle(res.getString(R.string.no_camera_title));
            dialog.setMessage(res.getString(R.string.no_camera_msg));

            if (BankDrawerActivity.isTablet) {
                // Takes the final 14 characters of the message, so the message must be at least
                // that long or substring throws.
                final String s = res.getString(R.string.no_camera_msg).substring(res.getString(R.string.no_camera_msg).length() - 14, res.getString(R.string.no_camera_msg).length());
                // create the colored text
                SpannableString ss = new SpannableString(s);
                ss.setSpan(new ForegroundColorSpan(DiscoverActivityManager.getActiveActivity().getResources().getColor(R.color.blue_link)), 0, ss.length(), 0);
                new ClickableSpan() {

                    @Override
                    public void onClick(final View widget) {
                        CommonUtils.dialNumber(s, context);
                    }

                };
            }
            // Pressing the single button only dismisses the dialog; no navigation follows.
            dialog.setPositiveButton(res.getString(R.string.no_camera_btn), new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });


            dialog.setCanceledOnTouchOutside2(false);
            dialog.showFrom(act);
        }

    }

    /**
     * The camera check goes through the active activity's package manager; with no active
     * activity it reports no camera.
     */
    public static boolean hasCamera() {
        final Activity active = DiscoverActivityManager.getActiveActivity();
        return active != null && active.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public void startDeposit() {
        // While unsaved changes are pending the deposit is not started; only the action bar is
        // refreshed for the deposits key, which requires the active activity to be a
        // BankDrawerActivity or the cast fails.
        if (!BankDrawerActivity.isUnsavedChangesPending) {
            startCheckDeposit(false);
        } else {
            ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("deposits");
        }

    }

    public static void startCheckDeposit(final boolean b) {
        if (hasCamera()) {
            final Activity act = DiscoverActivityManager.getActiveActivity();
            // Navigation runs only when the active activity is a BankDrawerActivity; any other
            // activity makes this branch a no-op.
            if (act != null && act instanceof BankDrawerActivity) {
                // Passing true also marks deposits as the selected drawer key before navigating.
                if (b) {
                    BankDrawerLHNHelper.selectedKey = "deposits";
                }
                BankConductor.navigateToCheckDepositWorkFlow((Bundle) null, BankDepositWorkFlowStep.SelectAccount);
            }
        } else {
            showNoCameraDialog();
        }
    }
}
