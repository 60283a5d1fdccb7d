package com.talrolio.mobile.card.payment.bankaccounts.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

class BankAccountsLanding$ManageBankAccountsSAHandler extends StrongAuthDefaultResponseHandler {

    final BankAccountsLanding landing;

    BankAccountsLanding$ManageBankAccountsSAHandler(final BankAccountsLanding landing) {
        super();
        this.landing = landing;
    }

    @Override
    public void onStrongAuthSuccess(final Object response) {
        // After strong auth succeeds, the bank list is reloaded; other service types do nothing.
        switch (this.landing.serviceType) {
            case MANAGEBANKACCOUNTS:
                this.landing.loadBankList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStrongAuthFailure(final Object response) {
        // Common failure handling runs before the default handler's.
        Utils.hideSpinner();
        super.onStrongAuthFailure(response);
    }

}
