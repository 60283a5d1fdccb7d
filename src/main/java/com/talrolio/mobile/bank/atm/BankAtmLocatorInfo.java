package com.talrolio.mobile.bank.atm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.LocationPreferenceCache;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Opens the ATM finder.
 */
public final class BankAtmLocatorInfo {
	/**
	 *   Flag set to true while the ATM locator is being opened.
	 */
	public static boolean searchInProgress = false;

	/**
	 * Determines if the google maps app is installed on the device or not
	 * 
	 * @return true if the google maps app is installed.
	 */
	public static boolean isGoogleMapsInstalled() {

		boolean mapsExists = false;
		// getApplicationInfo throws NameNotFoundException when the package is absent; that
		// exception is the only signal checked.
		try {
			final Context ctx = DiscoverActivityManager.getActiveActivity();
			final PackageManager pm = ctx.getPackageManager();
			// Determine if the google maps app exists on this device.
			// Throw an exception if it does not
			pm.getApplicationInfo("com.google.android.apps.maps", 0);
			// No error, map app exists
			mapsExists = true;
		} catch (final PackageManager.NameNotFoundException e) {
			// The map app not installed
			mapsExists = false;
		}
		return mapsExists;
	}

	/**
	 * Opens up the ATM Locator view.
	 */
	public void openAtmLocator() {
		// This flag is cleared on every call, even when unsaved changes block navigation.
		LocationPreferenceCache.enabled = false;
		// While unsaved changes are pending, the locator is not opened; only the action bar is
		// updated for the "atm" key.
		if (!BankDrawerActivity.isUnsavedChangesPending) {

			//Check to see if Google Maps is installed or not	
			if (!isGoogleMapsInstalled()) {
			BankConductor.navigateToMapsInstall();
			} else {//launch atm locator in app
				// Mark a search as in progress
				searchInProgress = true;
				// The active activity must be a DiscoverBaseActivity, or the cast throws.
				final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity();
				// If the current fragment being drawn is not the SearchNearbyFragment and a searchInProgress
				if (!(activity.getCurrentContentFragment() instanceof SearchNearbyFragment) && searchInProgress) {
			   // Show the SearchNearbyFragment.
			   final SearchNearbyFragment testView = new SearchNearbyFragment();
			   // cachedResults is static, so it is cleared to make the new fragment start without
			   // earlier results.
			   SearchNearbyFragment.cachedResults.clear();
			   final Bundle bundle = new Bundle();
			   testView.setArguments(bundle);
			   activity.makeFragmentVisible(testView);
			   BankTrackingHelper.trackPageById(R.string.bank_analytics_atm_private);
			   searchInProgress = false;
				}
			}
		} else {
			// Update the action bar for the atm key
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("atm");
		}
	}
	
}
