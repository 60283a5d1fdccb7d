/*
 * Runnable that saveAnimationDetails posts to the main looper one second later. It closes the
 * drawer activity's dialog, then opens either the quick view or the passcode settings in the
 * profile and settings fragment. The choice comes from the feature name in
 * BankPasscodeAnimationUtils.
 */
package com.talrolio.mobile.bank.passcode.helper;

import android.util.Log;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.profileandsettings.BankProfileAndSettingsFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

final class BankPasscodeAnimationDelayTask implements Runnable {

    @Override
    public void run() {
        // Outside the try; an active activity of another type leaves the task with nothing to do.
        if (!(DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity)) {
            return;
        }
        final BankDrawerActivity bankDrawerActivity = (BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
        bankDrawerActivity.closeDialog();
        BankProfileAndSettingsFragment profileSettings;
        // If the content fragment is of another type, or the feature name is null, the code throws
        // here and the error is only logged. A name matching neither value opens nothing.
        try {
            profileSettings = (BankProfileAndSettingsFragment) bankDrawerActivity.getCurrentContentFragment();
            if(BankPasscodeAnimationUtils.getFeatureName().equalsIgnoreCase("quickview"))
                profileSettings.openQuickView();
            else if(BankPasscodeAnimationUtils.getFeatureName().equalsIgnoreCase("passcode")){
                profileSettings.openPasscodeSettings();
            }
        } catch (final Exception e) {
            Log.i("Quickview settings","not able to load"+e);
            e.printStackTrace();
        }

    }

}
