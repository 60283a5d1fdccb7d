package com.talrolio.mobile.card.fraudverification_new.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.nav.listener.IMenuEvenListener;

import java.util.HashMap;

public class FraudVerificationWrapperActivity extends ActionBarBaseActivity implements IMenuEvenListener {
	
	private Bundle extras;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		//Initialize activity
		DiscoverActivityManager.setActiveActivity(this);
		super.onCreate(savedInstanceState);
		//Redirect to login screen, if not logged in
		if (!com.talrolio.mobile.common.Utils.redirectToLoginIfNeeded(this)) {
			setContentView(-1);
			extras = getIntent().getExtras();
			FraudVerificationMasterFragment mainFragment = new FraudVerificationMasterFragment();
			mainFragment.setArguments(extras);
			makeFragmentVisible(new FraudVerificationMasterFragment());
		}
	}

	/**
	 * Do not allow  the  back navigation once load the fraud flow
	 */
	@Override
	public void onBackPressed() { }

	@Override
	public ActionBarConfiguration loadMenu() {
		ActionBarConfiguration actionBarConfiguration = new ActionBarConfiguration();
		actionBarConfiguration.setMenuListener(this);
		actionBarConfiguration.setTitle(getResources().getString(R.string.fraud_action_bar_json));
		return actionBarConfiguration;
	}
	
	/**
	 * on click of sign out , log the user Out from the session
	 * on click of any other item, track the click and leave the fraud flow
	 * @param menuName
	 *            - menu item clicked
	 */
	@Override
	public void onMenuItemSelected(final String menuName) {
		
		// The menu label is matched to the log-out string without regard to case.
		if(menuName.equalsIgnoreCase(getResources().getString(R.string.fraud_log_out))){
			com.talrolio.mobile.card.common.utils.Utils.logout(
					com.talrolio.mobile.common.shared.DiscoverActivityManager.getActiveActivity(), false, null);

		}else{

            // The activity's fragment manager is used here. The name of its top back stack entry
            // must equal the fragment's tag. Both this stack and the master's child stack must be
            // non-empty, or getBackStackEntryAt(-1) throws.
            FragmentManager childFragmentManager = getSupportFragmentManager();
            // Get the current fragment inside of container view

            Fragment currentFragment = childFragmentManager.findFragmentByTag(childFragmentManager.getBackStackEntryAt(childFragmentManager.getBackStackEntryCount() - 1).getName());
            //Take the  Master fragment first entry which will carry the latest fragment added to backstack
            String fragmentTag = currentFragment.getChildFragmentManager().getBackStackEntryAt(currentFragment.getChildFragmentManager().getBackStackEntryCount() - 1).getName();
            Fragment fragment = currentFragment.getChildFragmentManager().findFragmentByTag(fragmentTag);

            // The tracked action tells whether the drawer was used from the landing screen or from
            // any later screen.
            if(fragment instanceof FraudTransactionLandingFragment) {
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(getContext().getResources().getString(R.string.prop1), "UNUSUAL_ACCT_ACTIVITY_VERIFY_PORTAL_DRAWER_BTN");
                TrackingHelper.trackAction("UNUSUAL_ACCT_ACTIVITY_VERIFY_PORTAL_DRAWER_BTN", null, "o", contextData);
            } else {
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(getContext().getResources().getString(R.string.prop1), "UNUSUAL_ACCT_ACTIVITY_TRAN_NOT_VALID_PORTAL_DRAWER_BTN");
                TrackingHelper.trackAction("UNUSUAL_ACCT_ACTIVITY_TRAN_NOT_VALID_PORTAL_DRAWER_BTN", null, "o",
                        contextData);
            }
			// The flow is left for the portal after tracking, whichever screen was showing.
			com.talrolio.mobile.common.portalpage.utils.PortalUtils.navToPortalPage();
		}
	}

}
