/*
 * Click handler for a two-button modal that logs an analytics page view for the close choice,
 * dismisses the modal, and then updates the auto-payment screen. It either disables the form and
 * resets the account spinner, or sets the static dataCollapsed flag when that reset is not
 * possible.
 */
package com.talrolio.mobile.bank.framework;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

final class BankConductor$25 implements View.OnClickListener {

    BankConductor$25(BankCustomTwoButtonModal bankCustomTwoButtonModal, Fragment fragment) {
        modal = bankCustomTwoButtonModal;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	final HashMap<String, Object> map = new HashMap<String, Object>();
    	// The tracked value is the resolved analytics string. Tracking runs before
    	// dismissal.
    	map.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1), DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_loan_pay_delinquent_close));
    	TrackingHelper.trackPageView(null, map);
    	// This modal is dismissed without clearing the active-modal record.
    	modal.dismiss();
    	// The reset runs only for a captured ScheduleAutoLoanPaymentFragment whose account
    	// selection is unlocked.
    	if(fragment instanceof ScheduleAutoLoanPaymentFragment && !ScheduleAutoLoanPaymentFragment.isAccountSelectionLocked()) {
		  	ScheduleAutoLoanPaymentFragment.dataCollapsed = false;
			boolean scheduleAutoPayment = false;
			((ScheduleAutoLoanPaymentFragment) fragment).setFormEnabled(scheduleAutoPayment);
			((ScheduleAutoLoanPaymentFragment) fragment).resetAccountSpinner();
    	}else{
			// A null or other fragment, or a locked selection, leaves the form as it is and sets
			// the shared static flag to true.
			ScheduleAutoLoanPaymentFragment.dataCollapsed = true;
		}
    }

	private final BankCustomTwoButtonModal modal;
	private final Fragment fragment;
}
