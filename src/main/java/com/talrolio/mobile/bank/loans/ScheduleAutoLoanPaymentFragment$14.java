package com.talrolio.mobile.bank.loans;

import android.view.View;

import com.talrolio.mobile.bank.services.loans.LastPaymentAccount;

class ScheduleAutoLoanPaymentFragment$14 implements View.OnClickListener {
    final ScheduleAutoLoanPaymentFragment fragment;

    ScheduleAutoLoanPaymentFragment$14(ScheduleAutoLoanPaymentFragment fragment) {
        this.fragment = fragment;
    }

    /* Sequence of steps on submit:
     * 1. See if the selected option is New or existing
     * 2. For an existing account, validate the input and show the verify modal
     * 3. For a new account, delegate to validateAndSubmitPayment
     */
    @Override
    public void onClick(View view) {

        //Clearing current error handling messages
        fragment.clearPaymentErrors();
        //Get the account selected in the spinner

        final LastPaymentAccount selectedAccount = (LastPaymentAccount) fragment.onetimeLoanAccountSpinner
                .getSelectedItem();
        //Check if New or existing account
        if (selectedAccount.name.equals("New Account")) {

            // The new-account path does its own validation and submission, so nothing else runs
            // here.
            fragment.validateAndSubmitPayment();

        } else {

            // For an existing account the submit event is recorded only once the verify modal is
            // shown. A failed check just focuses the first error.
            if (fragment.validatePaymentInput()) {
                //input passed validation, so show the verify modal
                fragment.showVerifyModal();
                fragment.trackSubmitEvent();
            } else {
                fragment.focusFirstError();
            }
        }

    }
}
