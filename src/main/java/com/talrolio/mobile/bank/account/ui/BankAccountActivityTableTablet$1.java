/*
 * Runnable that dismisses the drawer activity's current dialog unless the fingerprint screen is
 * the current fragment. It does nothing once the tablet fragment has no activity, as when it has
 * been detached.
 */
package com.talrolio.mobile.bank.account.ui;

import com.talrolio.mobile.bank.fingerprint.ui.BankFingerPrintMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

class BankAccountActivityTableTablet$1 implements Runnable {
    final BankAccountActivityTableTablet tablet;

    BankAccountActivityTableTablet$1(final BankAccountActivityTableTablet tablet) {
        this.tablet = tablet;
    }

    @Override
    public void run() {
        final BankDrawerActivity activity;
        
        activity = (BankDrawerActivity)this.tablet.getActivity();
        if (null != activity) {
            if (!(activity.getCurrentFragment() instanceof BankFingerPrintMasterFragment)) {
            	activity.dismissCurrentDialog();
            }
        }
    }
}
