/*
 * Click handler for a two-button modal that logs an analytics page view, clears and dismisses the
 * modal, updates the auto-payment screen state, and submits a loan enrollment server call for the
 * captured account. The screen update either disables the form and resets the account spinner, or
 * sets the static dataCollapsed flag. The choice depends on the captured fragment's type and on
 * whether account selection is locked.
 */
package com.talrolio.mobile.bank.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.GetLoanEnrollmentServerCall;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

final class BankConductor$24 implements View.OnClickListener {

    BankConductor$24(BankCustomTwoButtonModal bankCustomTwoButtonModal, Fragment fragment, Account account) {
        modal = bankCustomTwoButtonModal;
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
    	final HashMap<String, Object> map = new HashMap<String, Object>();
    	// The tracked value is the resolved analytics string. Tracking runs before
    	// the modal is cleared.
    	map.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_loan_pay_delinquent_make_pmts));
    	TrackingHelper.trackPageView(null, map);
    	// The active-modal record is cleared before this modal is dismissed.
    	DiscoverModalManager.clearActiveModal();
    	modal.dismiss();
    	// A null or other fragment, or a locked account selection, sends control to the else
    	// branch, which only sets dataCollapsed to true.
    	if(fragment instanceof ScheduleAutoLoanPaymentFragment && !ScheduleAutoLoanPaymentFragment.isAccountSelectionLocked()) {
		  	ScheduleAutoLoanPaymentFragment.dataCollapsed = false;
			boolean scheduleAutoPayment = false;
			((ScheduleAutoLoanPaymentFragment) fragment).setFormEnabled(scheduleAutoPayment);
			((ScheduleAutoLoanPaymentFragment) fragment).resetAccountSpinner();
    	}else{
			ScheduleAutoLoanPaymentFragment.dataCollapsed = true;
		}
		// The enrollment call is made after either branch; this bundle's single true value under
		// isFromAutopaymentKey is copied into the call's extras by putAll.
		Bundle bundle = new Bundle();
		  bundle.putBoolean(BankExtraKeys.isFromAutopaymentKey, true);
		  // The account must not be null: its "loansEligibility" link and id are read here, after
		  // the modal is already dismissed.
		  final GetLoanEnrollmentServerCall enrollService = BankServiceCallFactory.getLoanEnrollmentCall(account.getLink("loansEligibility"), account.id);
		  enrollService.getExtras().putAll(bundle);
		  enrollService.submit();
    }

	private final BankCustomTwoButtonModal modal;
	private final Fragment fragment;
	private final Account account;
}
