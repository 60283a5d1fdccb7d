/*
 * Picks and shows the bank drawer's home screen from the active BankDrawerActivity, the user's
 * accounts and the tablet flag. showLandingFragment is the entry point. When unsaved changes are
 * pending it only updates the action bar for "home". When the tablet flag is set and the back
 * stack holds more than one entry, it pops back to the first fragment. Otherwise it reloads the
 * static feature flags from the customer and builds a fragment for zero, one or several accounts.
 * The flags are static, so every instance shares them, and they keep their last values between
 * calls.
 */
package com.talrolio.mobile.bank.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.account.ui.BankOpenAccountFragment;
import com.talrolio.mobile.bank.account.ui.BankOpenAccountFragmentTablet;
import com.talrolio.mobile.bank.account.ui.BaseTableAccountActivityTablet;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.ui.table.BaseTableAccountSummary;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * Loads the landing view of the bank navigation menu.
 */
public class BankNavigationMenuFragment {

	// Feature flags, true until they are loaded from the customer's features
	public static boolean homeActive = true;
	/**
	 * Each flag starts true and is overwritten only when the customer's feature list is non-empty,
	 * so an empty list leaves whatever values an earlier load set.
	 */
	public static boolean accountActive = true;
	public static boolean transfersActive = true;
	public static boolean depositsActive = true;
	public static boolean billpayActive = true;
	public static boolean loansActive = true;
	public static boolean cbbActive = true;
	public static boolean atmActive = true;
	public static boolean serviceActive = true;
	public static boolean proSetActive = true;
	public static boolean p2pActive = true;
	/**
	 * Both fields are instance state that outlives a call; each call overwrites them before use.
	 */
	Account currentAccount;
	Fragment currentFragment;

	/**
	 * Sets values for all the feature flag boolean variables
	 */
	private void loadFeatureFlags() {
		// The customer comes from the BankUser singleton, so the flags reflect whichever customer
		// is current at call time.
		final Customer customerinfo = BankUser.instance().getCustomerInfo();
		if (!customerinfo.features.isEmpty()) {
			BankNavigationMenuFragment.homeActive = customerinfo
					.getHomeActive();
			BankNavigationMenuFragment.accountActive = customerinfo
					.getAccountActive();
			BankNavigationMenuFragment.transfersActive = customerinfo
					.getTransfersActive();
			BankNavigationMenuFragment.depositsActive = customerinfo
					.getDepositsActive();
			BankNavigationMenuFragment.billpayActive = customerinfo
					.getBillpayActive();
			BankNavigationMenuFragment.loansActive = customerinfo
					.getLoansActive();
			BankNavigationMenuFragment.cbbActive = customerinfo
					.getCbbActive();
			BankNavigationMenuFragment.atmActive =  customerinfo
					.getAtmActive();
			BankNavigationMenuFragment.proSetActive = customerinfo.getProSetActive();	
			BankNavigationMenuFragment.serviceActive = customerinfo.getserviceActive();
			BankNavigationMenuFragment.p2pActive = customerinfo.getP2PActive();
		}
	}

	/**
	 * Function to load the home view.
	 * 
	 * If there are no accounts, an open account fragment is loaded. If there
	 * are more than 1 accounts then either BankAccountSummaryFragment or the
	 * BankAccountActivityTableTablet of the first account is loaded. If only
	 * one account is present then its BankAccountActivityTable or
	 * BankAccountActivityTableTablet is loaded.
	 * 
	 * If the back stack holds more than one entry, it goes back to the first
	 * fragment instead.
	 */
	public void showLandingFragment() {
		/* checking for unsaved changes */
		if (!BankDrawerActivity.isUnsavedChangesPending) {
			// The casts below assume the active activity is a BankDrawerActivity; any other
			// activity type throws ClassCastException.
			final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
			final FragmentManager fragmentManager = ((BankDrawerActivity)currentActivity).getSupportFragmentManager();
			// On this path the feature flags are not reloaded and no new fragment is built; only
			// the existing stack is unwound.
			if (fragmentManager.getBackStackEntryCount() > 1 && BankDrawerActivity.isTablet) { // pop backstack to first fragment
				
				// The first entry's name is used as a fragment tag, which only works if that entry
				// was added with its tag as the back-stack name.
				final FragmentManager.BackStackEntry firstEntry = fragmentManager.getBackStackEntryAt(0);
				Fragment firstFragment = fragmentManager.findFragmentByTag(firstEntry.getName());
				
				if(firstFragment == null) {
					// Fallback when no fragment carries that tag: the first element of the
					// manager's fragment list is taken instead.
					firstFragment = fragmentManager.getFragments().get(0);
				}
				
				((BankDrawerActivity)currentActivity).popBackToFragment(firstFragment.getClass());
			}else{
			//Gather all the feature flags for the customer into local variables 
				loadFeatureFlags();

				if (BankUser.instance().hasAccounts()) {
					// With two or more accounts, the tablet flag picks the summary; otherwise the
					// first account in the list is opened directly.
					if (BankUser.instance().getAccounts().accounts.size() > 1) {
						if (BankDrawerActivity.isTablet) {
							currentFragment = new BankAccountSummaryFragment();
							// summaryBundle is a static bundle, so it outlives fragment instances;
							// it is emptied before the new summary is shown.
							BankAccountSummaryFragment.summaryBundle.clear();
						} else {
							currentAccount = BankUser.instance().getAccounts().accounts
									.get(0);
							// Storing the first account in BankUser makes it the current account
							// for any later code that reads it.
							BankUser.instance().setCurrentAccount(currentAccount);
							final Bundle bundle = new Bundle();
							final BankAccountActivityTableTablet accountActivities;
							accountActivities = new BankAccountActivityTableTablet();
							// Three static bundles are emptied so the new activity table does not
							// inherit values stored by an earlier instance.
							BaseTableAccountActivityTablet.activityBundle.clear();
							BankAccountActivityTableTablet.creditBundle.clear();
							BankAccountActivityTableTablet.stateBundle.clear();
							// The account reaches the fragment as a Serializable argument under
							// the key "acct-info".
							bundle.putSerializable("acct-info",
									currentAccount);
							accountActivities.setArguments(bundle);
							currentFragment = accountActivities;
						}
					} else {
						currentAccount = BankUser.instance().getAccounts().accounts
								.get(0);
						BankUser.instance().setCurrentAccount(currentAccount);
						final Bundle bundle = new Bundle();

						// When the tablet flag is set, a single account gets
						// BankAccountActivityTable, and only the other branch clears the three
						// static bundles.
						if (BankDrawerActivity.isTablet) {
							final BankAccountActivityTable accountActivities = new BankAccountActivityTable();
							bundle.putSerializable("acct-info", currentAccount);
							accountActivities.setArguments(bundle);
							currentFragment = accountActivities;
						} else {
							final BankAccountActivityTableTablet accountActivities;
							accountActivities = new BankAccountActivityTableTablet();
							BaseTableAccountActivityTablet.activityBundle.clear();
							BankAccountActivityTableTablet.creditBundle.clear();
							BankAccountActivityTableTablet.stateBundle.clear();
							bundle.putSerializable("acct-info",
									currentAccount);
							accountActivities.setArguments(bundle);
							currentFragment = accountActivities;
						}
						// The static page bundle is cleared only when there is exactly one
						// account, whichever fragment was chosen.
						BaseTableAccountSummary.pageBundle.clear();

					}
				} else {
					// With no accounts, the tablet flag selects between the two open-account
					// fragments.
					if (BankDrawerActivity.isTablet) {
						currentFragment = new BankOpenAccountFragment();
					} else {
						currentFragment = new BankOpenAccountFragmentTablet();
					}
				}
				// Every branch above assigns currentFragment, so the check only guards against a
				// null left over from an earlier state.
				if (currentFragment != null) {
					((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).makeFragmentVisible(currentFragment);
				}
			}
		} else {
			((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("home");
		}
	}
}
