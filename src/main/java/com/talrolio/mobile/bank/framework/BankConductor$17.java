/*
 * Click handler that acts only when an account was captured. It dismisses the simple content modal
 * and resets the activity's current content fragment if it is a ScheduleLoanPaymentFragment. Then
 * it stores the account as current on BankUser and submits a scheduled-activity server call built
 * from the account's "scheduledActivity" link.
 */
package com.talrolio.mobile.bank.framework;

import android.view.View;

import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

final class BankConductor$17 implements View.OnClickListener {

    BankConductor$17(Account account, BankSimpleContentModal bankSimpleContentModal, BankDrawerActivity bankdraweractivity) {
        this.account = account;
        modal = bankSimpleContentModal;
        activity = bankdraweractivity;
    }

    @Override
    public void onClick(final View v) {
        // Runs on every click, so a null account leaves this call as the only effect.
        BankConductor.prepareAccountActivity();


        if (account != null) {
            modal.dismiss();
        	// Uses getCurrentContentFragment, fetched anew for each step. The buttons are
        	// re-wired, mode 0 is set and the account choice is reset, in that order.
        	if (activity.getCurrentContentFragment() instanceof ScheduleLoanPaymentFragment) {
        	((ScheduleLoanPaymentFragment)activity.getCurrentContentFragment()).setupButtonListeners();
        	((ScheduleLoanPaymentFragment)activity.getCurrentContentFragment()).setSelectedMode(0);
        	((ScheduleLoanPaymentFragment)activity.getCurrentContentFragment()).resetAccountSelection();
        	}
            final GetActivityServerCall activityService = BankServiceCallFactory
                    .getActivityCall(account.getLink("scheduledActivity"), ActivityDetailType.Scheduled);
            activityService.getExtras().putBoolean("Activitypage", true);
            // The account travels in the extras as a Serializable under "acct-info", beside the
            // "Activitypage" flag.
            activityService.getExtras().putSerializable("acct-info", account);
            BankUser.instance().setCurrentAccount(account);
            activityService.submit();
        }
    }

    private final Account account;
    private final BankSimpleContentModal modal;
    private final BankDrawerActivity activity;
}
