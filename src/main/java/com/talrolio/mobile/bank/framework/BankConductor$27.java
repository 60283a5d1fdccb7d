/*
 * Click handler that clears the active-modal record, dismisses the two-button modal and submits a
 * loan enrollment server call for the captured account. The call's extras get
 * BankExtraKeys.isFromAutopaymentKey set to true.
 */
package com.talrolio.mobile.bank.framework;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.GetLoanEnrollmentServerCall;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;

final class BankConductor$27 implements View.OnClickListener {

    BankConductor$27(BankCustomTwoButtonModal bankCustomTwoButtonModal, Account account) {
        modal = bankCustomTwoButtonModal;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
    	DiscoverModalManager.clearActiveModal();
        modal.dismiss();
        	
    	// The flag goes into a separate bundle that putAll then copies into the call's extras
    	// before submit.
    	Bundle bundle = new Bundle();
    	bundle.putBoolean(BankExtraKeys.isFromAutopaymentKey, true);
    	// The account must not be null, because its "loansEligibility" link and id are read here
    	// after the modal is already dismissed.
    	final GetLoanEnrollmentServerCall enrollService = BankServiceCallFactory.getLoanEnrollmentCall(account.getLink("loansEligibility"), account.id);
        enrollService.getExtras().putAll(bundle);
        enrollService.submit();
    }

    private final BankCustomTwoButtonModal modal;
    private final Account account;
}
