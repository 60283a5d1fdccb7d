package com.talrolio.mobile.bank.account.helper;

import com.talrolio.mobile.bank.services.account.Account;

import java.util.Comparator;

/**
 * Compares two Bank Accounts for the purposes of sorting them by account type
 */
public class BankAccountComparable implements Comparator {
	@Override
    public int compare(final Object first, final Object second) {
        return this.compareAccounts((Account)first, (Account)second);
    }

    public int compareAccounts(final Account first, final Account second) {
        // Ranks run from 1 to 5, so the difference cannot overflow; for example checking against
        // loan gives 1 - 4 = -3, which places checking first.
        final int compId = typeRank(first) - typeRank(second);

        // Accounts of equal rank are ordered by nickname, ignoring case; a null nickname throws.
        if (compId == 0) {
            return first.nickname.compareToIgnoreCase(
                    second.nickname);
        }

        return compId;
    }

    /**
     * Ranks account type
     * @return int representing the rank for the compared account type
     */
    public int typeRank(final Account account) {

        // Unlisted types rank 5 and sort last; a null type throws.
        if(account.type.equalsIgnoreCase("checking")) {
            return 1;
        } else if (account.type.equalsIgnoreCase("savings")
                || account.type.equalsIgnoreCase("money_market")
                || account.type.equalsIgnoreCase("cd")) {
            return 2;
        } else if (account.type.equalsIgnoreCase("ira")) {
            return 3;
        } else if (account.type.equalsIgnoreCase("loan")) {
            return 4;
        } else {
            return 5;
        }
    }
}
