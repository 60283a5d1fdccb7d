/*
 * Click handler that dismisses the two-button modal and, if the activity's current fragment is a
 * ScheduleAutoLoanPaymentFragment, disables its form and resets its account spinner.
 */
package com.talrolio.mobile.bank.framework;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

final class BankConductor$22 implements View.OnClickListener {

    BankConductor$22(BankCustomTwoButtonModal bankCustomTwoButtonModal, BankDrawerActivity bankdraweractivity) {
        modal = bankCustomTwoButtonModal;
        activity = bankdraweractivity;
    }

    @Override
    public void onClick(View v) {
        modal.dismiss();
    	// The fragment is looked up at click time rather than captured, so it reflects whatever
    	// screen is showing then.
    	Fragment fragment = activity.getCurrentFragment();
        // The local is always false, so setFormEnabled always receives false; any other fragment,
        // or null, is left untouched.
        boolean scheduleAutoPayment = false;
    	if(fragment instanceof ScheduleAutoLoanPaymentFragment) {
    		((ScheduleAutoLoanPaymentFragment) fragment).setFormEnabled(scheduleAutoPayment);
    		((ScheduleAutoLoanPaymentFragment) fragment).resetAccountSpinner();
    	}
    }

    private final BankCustomTwoButtonModal modal;
    private final BankDrawerActivity activity;
}
