package com.talrolio.mobile.bank.framework;

import com.talrolio.mobile.bank.services.account.Account;

import java.util.List;

/**
 * Both callbacks hand over a BankUser together with the account data involved.
 */
public interface BankUserListener {

    /**
     * Method called with the updated list of the user's accounts.
     */
    void onAccountsUpdated(final BankUser oldUser,
            final List<Account> updatedAccounts);

    /**
     * Method called when a single account is updated.
     */
    void onAccountUpdated(final BankUser oldUser, final Account oldAccount);

}
