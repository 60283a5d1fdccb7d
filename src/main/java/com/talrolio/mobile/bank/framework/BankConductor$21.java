/*
 * Click handler that clears the active-modal record, dismisses the two-button modal and shows a
 * new ScheduleAutoLoanPaymentFragment whose arguments hold the captured payment plan, the account
 * and an auto-edit flag. Before showing it, the handler sets the drawer selection key to
 * "loans_automatic" and clears a static payment-date flag.
 */
package com.talrolio.mobile.bank.framework;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.PaymentPlan;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;

final class BankConductor$21 implements View.OnClickListener {

    BankConductor$21(BankCustomTwoButtonModal bankCustomTwoButtonModal, PaymentPlan paymentplan, Account account, BankDrawerActivity bankdraweractivity) {
        modal = bankCustomTwoButtonModal;
        this.paymentplan = paymentplan;
        this.account = account;
        activity = bankdraweractivity;
    }

    @Override
    public void onClick(View v) {
        DiscoverModalManager.clearActiveModal();
        modal.dismiss();
          
	    // A fresh bundle is built on each click, so no arguments carry over from an earlier
	    // fragment.
	    Bundle editDateBundle = new Bundle(); 
        // putSerializable requires PaymentPlan and Account to be Serializable; nulls are stored as
        // given.
        editDateBundle.putSerializable("loan_data", paymentplan);
		editDateBundle.putSerializable("loan_account", account);
		// Every fragment built by this handler gets true under BankExtraKeys.autoEditModeKey.
		editDateBundle.putBoolean(BankExtraKeys.autoEditModeKey, true);
		BankDrawerLHNHelper.selectedKey = "loans_automatic";
		ScheduleAutoLoanPaymentFragment scheduleAutoLoanPaymentFragment = new ScheduleAutoLoanPaymentFragment();
		// setPaymentDateUnchanged is static, so the false value applies across instances and is
		// set before the new fragment is shown.
		ScheduleAutoLoanPaymentFragment.setPaymentDateUnchanged(false);
		// Arguments are attached before makeFragmentVisible, because Fragment.setArguments may not
		// be called once the fragment's state is saved.
		scheduleAutoLoanPaymentFragment.setArguments(editDateBundle);
		activity.makeFragmentVisible(scheduleAutoLoanPaymentFragment);

    }

    private final BankCustomTwoButtonModal modal;
    private final PaymentPlan paymentplan;
    private final Account account;
    private final BankDrawerActivity activity;
}
