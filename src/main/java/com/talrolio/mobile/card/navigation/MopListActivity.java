/*
 * Hosts the offer list fragment on top of the shared offer-screen setup and keeps that fragment in
 * step across restores, configuration changes and back presses. onCreate reuses a fragment the
 * manager restored or adds a new one, then stores it in CardShareDataStore under
 * "CurrentFargObject"; onConfigurationChanged reads that entry back to swap in a fresh instance. A
 * back press goes to the fragment first. Only when the fragment does not consume it does the
 * activity leave, opening the login screen instead when it was started from a geofence
 * notification.
 */
package com.talrolio.mobile.card.navigation;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.mop1d.fragments.MopListFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class MopListActivity extends MopPreloginActivity {

	public static final String TAG = MopListActivity.class.getSimpleName();

	// ====================================================================================================
	// variables
	// ====================================================================================================

	private CardShareDataStore shareDataStore = null;

	MopListFragment listFragment = null;

	/**
	 * Read once in onCreate from the intent extra of the same name; false when the extra is
	 * absent.
	 */
	boolean linkFromGeofenceNotification = false;

	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Utils.isTablet(getApplicationContext())) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		this.shareDataStore = CardShareDataStore.getInstance(this);
		
		// After recreation the fragment manager has already restored the list fragment into the
		// container, so reusing it avoids stacking a second copy.
		final Fragment restoredFragment = getSupportFragmentManager().findFragmentById(R.id.navigation_content);
		if (restoredFragment instanceof MopListFragment) {
			listFragment = (MopListFragment) restoredFragment;
		} else {
			listFragment = new MopListFragment();

			getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, listFragment, "MopListFrag").addToBackStack("MopListFrag").commit();
		}

		DiscoverActivityManager.setActiveActivity(this);
		// Keep the list fragment so it can be replaced on configuration change
		shareDataStore.putValue("CurrentFargObject", listFragment);


		linkFromGeofenceNotification = getIntent().getBooleanExtra("linkFromGeofenceNotification", false);
		Log.d(TAG,"OnCreate()...mLinkFromGeofenceNotification:" + linkFromGeofenceNotification);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (listFragment != null) {
			listFragment = null;
		}
	}

	@Override
	public boolean hasSlideTransition() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// A false result means the fragment did not handle the press. With the notification flag
		// set, the login screen starts while this activity stays open. Otherwise the base class
		// finishes with the slide transition, since hasSlideTransition returns true here.
		if (!listFragment.onBackPressed()) {

			if(this.linkFromGeofenceNotification){
				final Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				super.onBackPressed();
			}

		}
		else {
			// When the fragment consumed the press, the same instance is removed and added again
			// in one transaction under the same tag. This also pushes another MopListFrag entry
			// onto the back stack.
			getSupportFragmentManager().beginTransaction().remove(listFragment).add(R.id.navigation_content, listFragment, "MopListFrag").addToBackStack("MopListFrag").commit();


		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// Runs only for configuration changes this activity handles itself, so onCreate does not
		// run again and the stored fragment is replaced by hand.
		super.onConfigurationChanged(newConfig);

		final Fragment currentFargObject = (Fragment) shareDataStore.getValue("CurrentFargObject");

		if (currentFargObject != null) {

			// Remove the current list fragment.
			((MopListFragment) currentFargObject).dismissNoSavedOfferPopUp();
			// commitAllowingStateLoss lets these commits go through even after the activity state
			// was saved, at the cost of the change being lost if that state is restored.
			getSupportFragmentManager().beginTransaction().remove(currentFargObject).commitAllowingStateLoss();

			listFragment = new MopListFragment();
			// Unlike the fragment from onCreate, the replacement is added with no tag and no back
			// stack entry. It is stored so the next configuration change finds it.
			getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, listFragment).commitAllowingStateLoss();
			// Save which Fragment is currently visible to user.
			shareDataStore.putValue("CurrentFargObject", listFragment);
		}
	}
}
