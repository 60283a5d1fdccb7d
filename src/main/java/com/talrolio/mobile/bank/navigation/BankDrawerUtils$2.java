package com.talrolio.mobile.bank.navigation;

import android.view.View;

import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;

/**
 * Cancel action: only dismisses the confirmation dialog, so the user stays on the current screen.
 */
final class BankDrawerUtils$2 implements View.OnClickListener {
    final DiscoverAlertDialog val$discoverAlertDialog;

    BankDrawerUtils$2(DiscoverAlertDialog discoverAlertDialog) {
        this.val$discoverAlertDialog = discoverAlertDialog;
    }

    @Override
    public void onClick(View view) {
        this.val$discoverAlertDialog.dismiss();
    }
}
