package com.talrolio.mobile.bank.account.helper;

import com.talrolio.mobile.bank.services.account.Account;

import java.util.Comparator;

/**
 * Compares two Bank Accounts for the purposes of sorting them by account type
 */
public class BankAccountComparable implements Comparator {
	@Override
    public int compare(final Object arg0, final Object arg1) {
        return this.compareAccounts((Account)arg0, (Account)arg1);
    }

    public int compareAccounts(final Account arg0, final Account arg1) {
        // Ranks run from 1 to 5, so the difference cannot overflow; for example checking against
        // loan gives 1 - 4 = -3, which places checking first.
        final int compId = typeRank(arg0) - typeRank(arg1);

        // Accounts of equal rank are ordered by nickname, ignoring case; a null nickname throws.
        if (compId == 0) {
            return arg0.nickname.compareToIgnoreCase(
                    arg1.nickname);
        }

        return compId;
    }

    /**
     * Ranks account type
     * @return int representing the rank for the compared account type
     */
    public int typeRank(final Account arg0) {

        // Unlisted types rank 5 and sort last; a null type throws.
        if(arg0.type.equalsIgnoreCase("checking")) {
            return 1;
        } else if (arg0.type.equalsIgnoreCase("savings")
                || arg0.type.equalsIgnoreCase("money_market")
                || arg0.type.equalsIgnoreCase("cd")) {
            return 2;
        } else if (arg0.type.equalsIgnoreCase("ira")) {
            return 3;
        } else if (arg0.type.equalsIgnoreCase("loan")) {
            return 4;
        } else {
            return 5;
        }
    }
}
