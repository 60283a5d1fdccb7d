/*
 * Builds a dialog for entering a transfer amount, APR and creditor name, and forwards clicks and
 * amount and APR text changes to a listener without validating anything itself. The constructor
 * inflates the given layout, sizes it to the screen rotation, and attaches text watchers, a focus
 * listener and button handlers. showDialog then displays the dialog and records a page view. The
 * dialog sits in a static field shared by all instances. An activity-lifecycle hook clears that
 * field when the hosting activity is destroyed, and the static dismissDialog can close the dialog
 * from anywhere.
 */
package com.talrolio.mobile.card.balancetransfer.modal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.listener.BtAddAccountInfoModalInterface;
import com.talrolio.mobile.card.common.uiwidget.NonEmptyEditText;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.Map;

public class BtAddAccountInfoModal {

    Context context;
    /**
     * Read at each event rather than captured, so reassigning this field redirects the callbacks
     * of a dialog that is already built.
     */
    public BtAddAccountInfoModalInterface listener;
    /**
     * Static, so each new instance replaces it. dismissDialog() acts on the most recently built
     * dialog and does nothing if none has been built or its activity has been destroyed.
     */
    public static Dialog dialog;
    /**
     * Root of the modal's content; it is null when the layout lacks that id, which adjustHeight
     * checks for.
     */
    private RelativeLayout parentLayout;

    /**
     * No Edit Payment desc and Add account fields modal class constructor.
     * @param context
     *            Context to show the modal
     * @param instance
     *            AddAccountInfoModalInterface object instance
     * @param layoutId 
     *            Layout to show in the dialog
     */
    public BtAddAccountInfoModal(Context context, final BtAddAccountInfoModalInterface instance, 
            int layoutId) {
        this.context = context;
        this.listener = instance;
        // Overwrites the static dialog, so from here on dismissDialog and the showDialog of any
        // instance act on this one.
        dialog = new Dialog(this.context);
        // Only an Activity context gets the destruction hook. For any other context the static
        // field keeps this dialog until a later constructor replaces it.
        if (this.context instanceof Activity) {
            final Activity hostActivity = (Activity) this.context;
            // Captured so the hook can tell whether the static field still holds this instance's
            // dialog.
            final Dialog builtDialog = dialog;
            final Application application = hostActivity.getApplication();
            // Application-level callbacks hear about every activity, hence the identity check on
            // destruction.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity == hostActivity) {
                        // Unregistering drops the Application's reference to this callback and,
                        // through it, to the activity and dialog it captured.
                        application.unregisterActivityLifecycleCallbacks(this);
                        // A later constructor may have replaced the static dialog. If modal A's
                        // activity is destroyed after modal B was built, the field still holds B's
                        // dialog and is left alone.
                        if (dialog == builtDialog) {
                            dialog = null;
                        }
                    }
                }
            });
        }
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default dialog window background with a transparent one, so only the
        // inflated layout draws.
        dialog.getWindow().setBackgroundDrawable(this.context.getResources().getDrawable(R.color.transparent));
        dialog.setContentView(layoutId);
        // Touches outside the dialog do not close it. The dialog itself stays cancelable, so the
        // back key still can.
        dialog.setCanceledOnTouchOutside(false);

        parentLayout = (RelativeLayout) dialog.findViewById(R.id.add_account_modal_parent);

        // The amount, APR and creditor fields and both buttons are dereferenced without null
        // checks, so layoutId must contain those ids. The two error labels are only passed on to
        // the listener.
        final TextView invalidAmountLabel = (TextView) dialog
                .findViewById(R.id.invalid_transaction_amount_label);
        final TextView invalidAprLabel = (TextView) dialog
                .findViewById(R.id.invalid_apr_val);
        final NonEmptyEditText transferAmountField = (NonEmptyEditText) dialog
                .findViewById(R.id.transfer_amount_val);
        // Gives the amount field initial focus.
        transferAmountField.requestFocus();

        adjustHeight();

        transferAmountField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The watcher detaches itself around the listener call, so text the listener
                // writes back into the field does not re-enter this watcher and recurse.
                transferAmountField.removeTextChangedListener(this);
                listener.onFieldTextChanged(transferAmountField, s, start, before, count);
                transferAmountField.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same detach-and-reattach guard as onTextChanged, around the after-change
                // callback.
                transferAmountField.removeTextChangedListener(this);
                listener.onFieldAfterTextChanged(s, transferAmountField);
                transferAmountField.addTextChangedListener(this);
            }
        });

        final NonEmptyEditText aprField = (NonEmptyEditText) dialog
                .findViewById(R.id.apr_val);

        aprField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirrors the amount watcher but passes the APR field, so the listener can tell
                // the two apart.
                aprField.removeTextChangedListener(this);
                listener.onFieldTextChanged(aprField, s, start, before, count);
                aprField.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                aprField.removeTextChangedListener(this);
                listener.onFieldAfterTextChanged(s, aprField);
                aprField.addTextChangedListener(this);
            }
        });

        final NonEmptyEditText creditorNameField = (NonEmptyEditText) dialog
                .findViewById(R.id.creditor_name_val);

        creditorNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs both when the field gains focus and when it loses it, so the creditor field
                // refreshes its own error state without involving the listener.
                creditorNameField.setErrors();
            }
        });

        Button cancelButton = (Button)dialog.findViewById(R.id.modal_alert_cancel);
        // Clearing the transformation method drops any default text transformation, such as all
        // caps, so the label shows as written.
        cancelButton.setTransformationMethod(null);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only notifies the listener; closing the dialog is left to it.
                listener.onCancelClicked();
            }
        });

        Button okButton = (Button)dialog.findViewById(R.id.modal_ok_button);
        okButton.setTransformationMethod(null);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Built fresh on each click in a fixed order: amount error label, APR error label,
                // amount field, APR field, creditor field. The listener's reading of the list must
                // match this order.
                ArrayList<View> viewList = new ArrayList<View>();
                viewList.add(invalidAmountLabel);
                viewList.add(invalidAprLabel);
                viewList.add(transferAmountField);
                viewList.add(aprField);
                viewList.add(creditorNameField);

                // Save, like cancel, does not dismiss here; the listener decides whether the
                // dialog closes.
                listener.onSaveClicked(viewList);
            }
        });

    }

    /**
     * Pass-thru method used to dismiss the dialog
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Method that is used to display this dialog
     */
    public void showDialog() {
        // Shows the static dialog, which is the one from the most recent constructor call, then
        // reports the overlay page view.
        dialog.show();
        TrackingHelper.trackPageView("BT_Add_Account_Modal-pg-Overlay", (Map) null);
    }

    /**
     * Sets the parent layout's height to a share of the screen height: four fifths in sideways
     * rotations and three fifths in upright ones.
     */
    public void adjustHeight() {

        if (parentLayout != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int orientation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();
            // Rotation is measured from the display's natural orientation, so 90 and 270 mean the
            // display is turned sideways.
            if ((orientation == Surface.ROTATION_90) || (orientation == Surface.ROTATION_270)) {

                // Multiplying before dividing keeps integer precision: a 1080-pixel height gives
                // 1080 * 4 / 5 = 864.
                parentLayout.getLayoutParams().height = metrics.heightPixels * 4 / 5;
            }
            else if ((orientation == Surface.ROTATION_0) || (orientation == Surface.ROTATION_180)) {
                // A 1920-pixel height gives 1920 * 3 / 5 = 1152 pixels.
                parentLayout.getLayoutParams().height = metrics.heightPixels * 3 / 5;
            }
        }

    }
}
