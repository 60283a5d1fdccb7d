/*
 * Sends the user to the phone or tablet profile settings screen. While unsaved changes are
 * pending, it only updates the active drawer activity's action bar for the profile key.
 */
package com.talrolio.mobile.bank.passcode.ui;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Opens the profile settings, unless unsaved changes are pending.
 */
public class BankProfileSettingsSectionInfo {

    public void openProfileSettings() {
        if (!BankDrawerActivity.isUnsavedChangesPending) {
            if (BankDrawerActivity.isTablet) {
                BankConductor.navigateToProfileSettingsTablet();
                // On tablets, the shared edit bundle held by BankUser is emptied after navigating.
                // The phone branch leaves it as it is.
                BankUser.getEditBundle().clear();
            } else {
                BankConductor.navigateToProfileSettings();
            }
        } else {
        	// The cast needs a BankDrawerActivity to be the active activity; any other type throws
        	// ClassCastException.
        	BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
        	activity.updateActionBarForKey("profile");
        }


    }

}
