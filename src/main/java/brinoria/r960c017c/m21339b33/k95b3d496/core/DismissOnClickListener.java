/*
 * Dialog click listener that dismisses the dialog whatever button was pressed; showAlertDialog
 * uses it for its OK button.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
