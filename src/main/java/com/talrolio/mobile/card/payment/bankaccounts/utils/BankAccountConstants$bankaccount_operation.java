package com.talrolio.mobile.card.payment.bankaccounts.utils;

/**
 * NONE is the starting value of BankAccountConstants.currentOperation.
 */
public enum BankAccountConstants$bankaccount_operation {
    ADD_ACCOUNT,
    EDIT_ACCOUNT,
    REMOVE_ACCOUNT,
    NONE,
}
