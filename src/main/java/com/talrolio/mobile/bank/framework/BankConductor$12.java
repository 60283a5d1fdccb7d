/*
 * Click handler that clears the globally active modal, dismisses this two-button modal and then
 * passes the captured payment data, account and bundle to BankConductor.openEditPayment.
 */
package com.talrolio.mobile.bank.framework;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.loans.EditPaymentData;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.DiscoverModalManager;

final class BankConductor$12 implements View.OnClickListener {

    BankConductor$12(BankCustomTwoButtonModal bankCustomTwoButtonModal, EditPaymentData editpaymentdata, Account account, Bundle bundle) {
        modal = bankCustomTwoButtonModal;
        paymentData = editpaymentdata;
        this.account = account;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) { DiscoverModalManager.clearActiveModal();
        modal.dismiss();

        // The three captured values are passed as given, with no null checks in this handler.
        BankConductor.openEditPayment(paymentData, account, bundle);
    }

    private final BankCustomTwoButtonModal modal;
    private final EditPaymentData paymentData;
    private final Account account;
    private final Bundle bundle;
}
