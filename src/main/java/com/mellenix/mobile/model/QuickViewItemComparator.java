package com.mellenix.mobile.model;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Orders bank accounts as the app lists them: checking, savings, money market, CD, IRA, then
 * loans, and any other type last; by nickname within a type.
 */
public class QuickViewItemComparator implements Comparator<BankCardAccount> {
    private static final List<String> ORDER = Arrays.asList("checking", "savings", "money_market", "cd", "ira", "loan");

    @Override
    public int compare(BankCardAccount a, BankCardAccount b) {
        int byType = Integer.compare(rank(a), rank(b));
        if (byType != 0) return byType;
        return String.valueOf(name(a)).compareToIgnoreCase(String.valueOf(name(b)));
    }

    private static int rank(BankCardAccount account) {
        if (account.bankAccount == null || account.bankAccount.type == null) return ORDER.size();
        int index = ORDER.indexOf(account.bankAccount.type.toLowerCase());
        return index < 0 ? ORDER.size() : index;
    }

    private static String name(BankCardAccount account) {
        return account.getAccountDetails() == null ? null : account.getAccountDetails().getAccountName();
    }
}
