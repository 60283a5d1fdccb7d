package com.talrolio.mobile.bank.services.loans;

import android.app.Activity;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * This is a utility class which will be used by Loans Services & Tools section landing page to 
 * start Make loan payments flow as an entry point.
 *
 */
public final class BankMakeLoanPaymentSectionInfo {

	/**
	 * While unsaved changes are pending, nothing navigates, and only the action bar is updated for
	 * the one-time key.
	 */
	public void startOneTimePayment(){
		// Check and navigate the user to the corresponding scheduler based on 
		// his/her checking and unsaved state.
		if (!BankDrawerActivity.isUnsavedChangesPending) {
			// Set tracking for One Time Payment
			BankTrackingHelper
					.trackPageById(R.string.bank_analytics_loan_pay_type_selector);
			
			// Clears the single-account flag before any navigation below.
			ScheduleLoanPaymentFragment.setOneTimeSingleAccount(false);

			// The active activity must be a BankDrawerActivity, because it is cast without a
			// check.
			final Activity currentActv = DiscoverActivityManager.getActiveActivity();
			final AccountList loanAccountList = BankUser.instance()
					.getLoanAccounts();
			// With more than one loan account, the user goes to account selection. Otherwise the
			// first account is used unless the schedule screen is already showing. A null list
			// does nothing.
			if (loanAccountList != null && loanAccountList.accounts.size() > 1) {
				BankConductor.navigateToLoanAccountSelection();
			} else if (loanAccountList != null
					&& !(((BankDrawerActivity) currentActv)
							.getCurrentFragment() instanceof ScheduleLoanPaymentFragment)) {
				// A non-null list must hold at least one account here, since its first entry is
				// read.
				BankServiceCallFactory.getLoanEnrollmentCall(
						BankUser.instance()
								.getAccount(loanAccountList.accounts.get(0).id)
								.getLink("loansEligibility"),
						loanAccountList.accounts.get(0).id).submit();
			}
		} else {
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity())
					.updateActionBarForKey("loans_onetime");
		}
	}
	
	/**
	 * Uses the same gating as startOneTimePayment, but for the automatic payment plan.
	 */
	public void startAutoPayment(){
		// Check and navigate the user to Automatic pay schedule list based on 
		// his/her checking and current unsaved state. 
		if (!BankDrawerActivity.isUnsavedChangesPending) {
			
			final Activity currentActv = DiscoverActivityManager.getActiveActivity();
			final AccountList loanAccountList = BankUser.instance()
					.getLoanAccounts();

			// Set tracking for Automatic Payout
			BankTrackingHelper
					.trackPageById(R.string.bank_analytics_loan_pay_type_selector);
			
			// don't restore any lock semantics on this fragment
			ScheduleAutoLoanPaymentFragment.setAccountSelectionLocked(false);
			
			if (loanAccountList != null && loanAccountList.accounts.size() > 1) {
				//Navigating to an Automatic account selection screen if user has more than one loan accounts.
				BankConductor.navigateToAutoLoanAccountSelection();
			} else if (loanAccountList != null
					&& !(((BankDrawerActivity) currentActv)
							.getCurrentFragment() instanceof ScheduleAutoLoanPaymentFragment)) {
				final Account account = BankUser.instance().getAccount(
						loanAccountList.accounts.get(0).id);
				// An account id that getAccount does not resolve submits nothing.
				if (null != account) {
					//If there is only one loans account we pulling the loan account Payment plan fragment.
					BankServiceCallFactory.getAutoPaymentCall(
							account.getLink("loansPaymentPlan"),
							loanAccountList.accounts.get(0).id).submit();
				}
			}

		} else {
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity())
					.updateActionBarForKey("loans_automatic");
		}
	}

}
