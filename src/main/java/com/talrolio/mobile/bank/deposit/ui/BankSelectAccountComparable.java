/*
 * Orders accounts by a fixed type rank and, within a rank, by nickname ignoring case.
 */
package com.talrolio.mobile.bank.deposit.ui;

import com.talrolio.mobile.bank.services.account.Account;

import java.util.Comparator;

/**
 * Comparator class in order to sort Accounts by type and
 * then by nickname
 */
public class BankSelectAccountComparable implements Comparator {
    @Override
    public int compare(final Object o1, final Object o2) {
        // Raw Comparator: both arguments must be Account, else the cast throws.
        return compareAccounts((Account)o1, (Account)o2);
    }

    public int compareAccounts(Account a1, Account a2) {
        final int typeRank1 = typeRank(a1);
        final int typeRank2 = typeRank(a2);

        if (typeRank1 - typeRank2 == 0) {
            return a1.nickname.compareToIgnoreCase(a2.nickname);
        } else {
            // Ranks lie in 1..7, so the difference cannot overflow; checking against savings gives
            // 1 - 3 = -2, putting checking first.
            return typeRank1 - typeRank2;
        }
    }

    public int typeRank(Account a) {
        if (a.type.equalsIgnoreCase("checking")) {
            return 1;
        } else if (a.type.equalsIgnoreCase("money_market")) {
            return 2;
        } else if (a.type.equalsIgnoreCase("savings")) {
            return 3;
        } else if (a.type.equalsIgnoreCase("cd")) {
            return 4;
        } else if (a.type.equalsIgnoreCase("ira")) {
            return 5;
        } else if (a.type.equalsIgnoreCase("loan")) {
            return 6;
        } else {
            // Any unrecognised type ranks last; type and nickname must be non-null.
            return 7;
        }
    }
}
