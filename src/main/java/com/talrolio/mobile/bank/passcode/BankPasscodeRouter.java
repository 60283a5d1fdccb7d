/*
 * Chooses which passcode screen to open from three facts: the locally stored forgot flag, whether
 * this device holds a passcode token, and the server status given to setPasscodeStatus. Callers
 * must set that status before calling route(), since both flags otherwise stay false. The chosen
 * screen is shown through the navigation activity or the fragment passed to the constructor.
 * getStatusAndRoute only checks the stored token and deletes it when it can't be read in clear
 * form.
 */
package com.talrolio.mobile.bank.passcode;

import android.app.Activity;

import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.passcode.enable.BankPasscodeEnableStep1Fragment;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep1Fragment;
import com.talrolio.mobile.bank.passcode.menu.BankPasscodeMenuFragment;
import com.talrolio.mobile.bank.passcode.remove.BankPasscodeRemoveFragment;
import com.talrolio.mobile.bank.passcode.setup.BankPasscodeSetupStep1Fragment;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

public class BankPasscodeRouter {

		private static String TAG = "PasscodeRouter";

	private PasscodeUtils pUtils;
	private Activity activity;
	private boolean doesAccountHavePasscode;
	private boolean isDevicePasscodeTokenMine;

	/**
	 * Only one of cnra and baseFrag is set, depending on which constructor ran;
	 * makeFragmentVisible uses whichever is present.
	 */
	private BankNavigationRootActivity cnra;
	private BaseFragment baseFrag;
	
	public BankPasscodeRouter(BankNavigationRootActivity activity){

		this.activity = activity;

		pUtils = new PasscodeUtils(this.activity.getApplicationContext(), false);

		cnra = activity;

	}

	/**
	 * Sets no fields, so pUtils and both display targets stay null.
	 */
	public BankPasscodeRouter(){
	}

	public BankPasscodeRouter(BaseFragment bankPasscodeRoot){
		
		this.activity = bankPasscodeRoot.getActivity();

		pUtils = new PasscodeUtils(this.activity.getApplicationContext(), false);
		
		baseFrag = bankPasscodeRoot;

	}

	/**
	 * Takes the passcode status that route() goes by: whether the account has a passcode and
	 * whether this device's passcode token is the customer's.
	 */
	public void setPasscodeStatus(final boolean doesAccountHavePasscode, final boolean isDevicePasscodeTokenMine) {
		this.doesAccountHavePasscode = doesAccountHavePasscode;
		this.isDevicePasscodeTokenMine = isDevicePasscodeTokenMine;
	}

	/**
	 * Prefers the activity; when neither target was set, nothing is shown.
	 */
	private void makeFragmentVisible(BaseFragment newTabFragment) {
		if (cnra != null) {
			cnra.makeFragmentVisible(newTabFragment);
		} else if (baseFrag!=null) {
			baseFrag.makeFragmentVisible(newTabFragment);
		}
	}

	public void getStatusAndRoute() {
		
		Utils.logDebug(TAG, "getStatusAndRoute, pUtils.getPasscodeToken() is " + (pUtils.getPasscodeToken() != null ? "set" : "null"));
		
		// If this is a device where a passcode already exists
		if (pUtils.getPasscodeToken() != null) {
            try {
                // The returned value is discarded; the call only tests that the stored token can
                // be read, and a token that throws is deleted.
                pUtils.getClearPasscodeToken();
            } catch (Exception e) {
                Utils.logDebug(TAG, "getStatusAndRoute gets Exception at pUtils.getClearPasscodeToken(): "+e);
                pUtils.deletePasscodeToken();
            }
		} 
	}

	public void route() {

		// Order matters. The forgot flow wins only when the account has a passcode, and the flag
		// is cleared so the next route() goes elsewhere. A device token leads to the menu when it
		// is the customer's, otherwise to removal. With no token, an account passcode means
		// enable, and none means setup.
		if (pUtils.isForgotPasscode() && doesAccountHavePasscode) {
			pUtils.setForgotPasscode(false);
			navigateForgot();
 		} else if (pUtils.doesDeviceTokenExist()) {
			if (isDevicePasscodeTokenMine) {
				navigateMenu();
			}
			else {
				navigateRemove();
			}
		} else if (doesAccountHavePasscode) {
			navigateEnable();
		} else {
			navigateSetup();
		}
		
	}
	
	
	// Navigation for Passcodes
	private void navigateForgot() {
		// Each of these screens opens only when the active activity is a
		// BankNavigationRootActivity, and does nothing otherwise; navigateMenu skips this check.
		final Activity act = DiscoverActivityManager.getActiveActivity();

		if(act instanceof BankNavigationRootActivity){
			BaseFragment frag = new BankPasscodeForgotStep1Fragment();
			makeFragmentVisible(frag);
		}
	}
	private void navigateSetup() {
		Utils.logDebug(TAG, "Navigate Setup");

		final Activity act = DiscoverActivityManager.getActiveActivity();

		if(act instanceof BankNavigationRootActivity){
			BaseFragment frag = new BankPasscodeSetupStep1Fragment();
			makeFragmentVisible(frag);
		}
	}
	private void navigateEnable() {
		Utils.logDebug(TAG, "Navigate Enable");
		
		final Activity act = DiscoverActivityManager.getActiveActivity();

		if(act instanceof BankNavigationRootActivity){
			BaseFragment frag = new BankPasscodeEnableStep1Fragment();
			makeFragmentVisible(frag);
		}
	}
	private void navigateRemove() {
		Utils.logDebug(TAG, "Navigate Remove");
		
		final Activity act = DiscoverActivityManager.getActiveActivity();

		if(act instanceof BankNavigationRootActivity){
			BaseFragment frag = new BankPasscodeRemoveFragment();
			makeFragmentVisible(frag);
		}
	}
	private void navigateMenu() {
		Utils.logDebug(TAG, "Navigate Menu");

		BaseFragment frag = new BankPasscodeMenuFragment();
		makeFragmentVisible(frag);
	}
}
