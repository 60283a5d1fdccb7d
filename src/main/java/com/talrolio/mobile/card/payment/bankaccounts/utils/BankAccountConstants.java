package com.talrolio.mobile.card.payment.bankaccounts.utils;

public class BankAccountConstants {

    /**
     * Shared mutable static that starts as NONE. Any caller may overwrite it, and it persists
     * between screens.
     */
    public static BankAccountConstants$bankaccount_operation currentOperation = BankAccountConstants$bankaccount_operation.NONE;
}
