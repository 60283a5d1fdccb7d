package com.talrolio.mobile.bank.framework;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the bank user's listeners of a change of its accounts.
 */
final class BankUserVisitors {

	private BankUserVisitors() {
	}

	/** Each listener gets the new list's accounts (null for a null list). */
	static void notifyAccountsChanged(final BankUser user, final List<BankUserListener> listeners,
			final AccountList accountList) {
		final List<Account> accounts = accountList == null ? null : accountList.accounts;
		for (final BankUserListener listener : new ArrayList<BankUserListener>(listeners)) {
			listener.onAccountsUpdated(user, accounts);
		}
	}

	/** Each listener gets the account that is now the current one. */
	static void notifyCurrentAccountChanged(final BankUser user, final List<BankUserListener> listeners,
			final Account account) {
		for (final BankUserListener listener : new ArrayList<BankUserListener>(listeners)) {
			listener.onAccountUpdated(user, account);
		}
	}
}
