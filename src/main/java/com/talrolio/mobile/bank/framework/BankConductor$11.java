/*
 * Click handler for a simple content modal that acts only when an account was captured. It
 * dismisses the modal, stores the account as current on BankUser and submits a scheduled-activity
 * server call. The call is built from the account's "scheduledActivity" link and carries the
 * account plus an "Activitypage" flag in its extras.
 */
package com.talrolio.mobile.bank.framework;

import android.view.View;

import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

final class BankConductor$11 implements View.OnClickListener {

    BankConductor$11(Account account, BankSimpleContentModal bankSimpleContentModal) {
        this.account = account;
        modal = bankSimpleContentModal;
    }

    @Override
    public void onClick(final View v) {
        // Called on every click, before and independent of the account check.
        BankConductor.prepareAccountActivity();

        // A null account leaves the modal showing and submits nothing.
        if (account != null) {
            modal.dismiss();
            final GetActivityServerCall activityService = BankServiceCallFactory
                    .getActivityCall(account.getLink("scheduledActivity"), ActivityDetailType.Scheduled);
            activityService.getExtras().putBoolean("Activitypage", true);
            activityService.getExtras().putSerializable("acct-info", account);
            BankUser.instance().setCurrentAccount(account);
            activityService.submit();
        }
    }

    private final Account account;
    private final BankSimpleContentModal modal;
}
