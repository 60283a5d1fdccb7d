/*
 * Click handler that acts only when an account was captured. It dismisses the two-button modal,
 * sets the shared drawer selection key to "home", and resets the activity's current fragment if it
 * is a ScheduleLoanPaymentFragment. Then it makes the account current on BankUser and submits a
 * scheduled-activity server call built from the account's "scheduledActivity" link.
 */
package com.talrolio.mobile.bank.framework;

import android.view.View;

import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

final class BankConductor$16 implements View.OnClickListener {

    BankConductor$16(Account account, BankCustomTwoButtonModal bankCustomTwoButtonModal, BankDrawerActivity bankdraweractivity) {
        this.account = account;
        modal = bankCustomTwoButtonModal;
        activity = bankdraweractivity;
    }

    @Override
    public void onClick(final View v) {
        // Runs even for a null account; in that case it is the click's only effect and the modal
        // stays open.
        BankConductor.prepareAccountActivity();


        if (account != null) {
            modal.dismiss();
            // selectedKey is a static field, so this value is seen by every reader of
            // BankDrawerLHNHelper.
            BankDrawerLHNHelper.selectedKey = "home";
        	// getCurrentFragment is called again for each step. The resets run only for a
        	// ScheduleLoanPaymentFragment, in this order: re-wire the buttons, set mode 0, then
        	// clear the account choice.
        	if (activity.getCurrentFragment() instanceof ScheduleLoanPaymentFragment) {
        	((ScheduleLoanPaymentFragment)activity.getCurrentFragment()).setupButtonListeners();
        	((ScheduleLoanPaymentFragment)activity.getCurrentFragment()).setSelectedMode(0);
        	((ScheduleLoanPaymentFragment)activity.getCurrentFragment()).resetAccountSelection();
        	}
            final GetActivityServerCall activityService = BankServiceCallFactory
                    .getActivityCall(account.getLink("scheduledActivity"), ActivityDetailType.Scheduled);
            activityService.getExtras().putBoolean("Activitypage", true);
            // The extras flag the call for the activity page and carry the serialized account
            // under "acct-info".
            activityService.getExtras().putSerializable("acct-info", account);
            BankUser.instance().setCurrentAccount(account);
            activityService.submit();
        }
    }

    private final Account account;
    private final BankCustomTwoButtonModal modal;
    private final BankDrawerActivity activity;
}
