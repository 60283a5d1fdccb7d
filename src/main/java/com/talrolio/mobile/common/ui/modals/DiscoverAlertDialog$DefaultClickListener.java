/*
 * Click handler shared by the three buttons and the icon of a DiscoverAlertDialog. It dismisses
 * the dialog, then uses its button id (-5 for the icon, or a DialogInterface button constant) to
 * pick the listener stored on the owning dialog and calls it if one is set.
 */
package com.talrolio.mobile.common.ui.modals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class DiscoverAlertDialog$DefaultClickListener implements View.OnClickListener {

    final DiscoverAlertDialog dialog;
    private final int buttonId;

    DiscoverAlertDialog$DefaultClickListener(DiscoverAlertDialog dialog, int buttonId) {
        this.dialog = dialog;
        this.buttonId = buttonId;
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback, so listeners run while the dialog is already
        // closing; a null Dialog only skips the dismiss.
        Dialog dialog = this.dialog.getDialog();

        // Dismiss
        if (dialog != null) {
            dialog.dismiss();
        }

        switch (this.buttonId) {
            // Icon button
            case -5:
                if(this.dialog.iconClickListener != null) {
                    this.dialog.iconClickListener.onClick(v);
                }
                break;

            case DialogInterface.BUTTON_POSITIVE:
                if(this.dialog.positiveButtonListener != null) {
                    this.dialog.positiveButtonListener.onClick(v);
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                if(this.dialog.negativeButtonListener != null) {
                    this.dialog.negativeButtonListener.onClick(v);
                }
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                if(this.dialog.neutralButtonListener != null) {
                    this.dialog.neutralButtonListener.onClick(v);
                }
                break;

            // Any other id throws here, after the dialog has already been dismissed.
            default:
                throw new IllegalArgumentException(
                        "Button does not exist");
        }
    }
}
