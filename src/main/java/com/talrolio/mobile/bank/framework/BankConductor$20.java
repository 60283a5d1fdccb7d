/*
 * Click handler that dismisses a simple content modal and then uses the fragment captured at
 * construction to choose its next step. It either resets the activity's current content fragment
 * as a ScheduleLoanPaymentFragment or sets the static reloadPending flag.
 */
package com.talrolio.mobile.bank.framework;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

final class BankConductor$20 implements View.OnClickListener {

    BankConductor$20(BankSimpleContentModal bankSimpleContentModal, Fragment fragment, BankDrawerActivity bankdraweractivity) {
        modal = bankSimpleContentModal;
        this.fragment = fragment;
        activity = bankdraweractivity;
    }

    @Override
    public void onClick(final View v) {
    	modal.dismiss();
    	// The type test is on the captured fragment, while the three reset calls are made on the
    	// fragment the activity reports at click time.
    	if (fragment instanceof ScheduleLoanPaymentFragment) {
    		ScheduleLoanPaymentFragment.reloadPending = false;
        	((ScheduleLoanPaymentFragment)activity.getCurrentContentFragment()).setupButtonListeners();
        	((ScheduleLoanPaymentFragment)activity.getCurrentContentFragment()).setSelectedMode(0);
        	((ScheduleLoanPaymentFragment)activity.getCurrentContentFragment()).resetAccountSelection();
    	} else {
    		// A null or non-loan-payment fragment only sets the shared static flag to true.
    		ScheduleLoanPaymentFragment.reloadPending = true; 
    	} 
    }

    private final BankSimpleContentModal modal;
	private final BankDrawerActivity activity;

	private final Fragment fragment;
}
