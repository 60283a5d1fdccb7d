/*
 * Click handler that dismisses a simple content modal and then picks one of two paths from the
 * captured fragment and the static account-lock state. One path resets the auto-payment form, the
 * other sets the static dataCollapsed flag.
 */
package com.talrolio.mobile.bank.framework;

import android.support.v4.app.Fragment;
import android.view.View;

import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

final class BankConductor$23 implements View.OnClickListener {

    BankConductor$23(BankSimpleContentModal bankSimpleContentModal, Fragment fragment) {
        modal = bankSimpleContentModal;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	modal.dismiss();
    	// Both conditions must hold: the captured fragment is a ScheduleAutoLoanPaymentFragment
    	// and account selection is not locked. A null fragment, another type or a locked selection
    	// takes the else branch.
    	if(fragment instanceof ScheduleAutoLoanPaymentFragment && !ScheduleAutoLoanPaymentFragment.isAccountSelectionLocked()) {
    		// dataCollapsed is static, so it ends false here and true in the else branch, for
    		// every reader.
    		ScheduleAutoLoanPaymentFragment.dataCollapsed = false;
    		boolean scheduleAutoPayment = false;
    		((ScheduleAutoLoanPaymentFragment)fragment).setFormEnabled(scheduleAutoPayment);
    		((ScheduleAutoLoanPaymentFragment)fragment).resetAccountSpinner();
    	}else{
			ScheduleAutoLoanPaymentFragment.dataCollapsed = true;
		}
    }

	private final BankSimpleContentModal modal;
	private final Fragment fragment;
}
