package com.talrolio.mobile.bank.common.utils;

import android.content.DialogInterface;

/**
 * A simple dialog click listener that just cancels the dialog box.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // cancel() rather than dismiss(), so the dialog's cancel listener runs as well.
        dialog.cancel();
    }
}
