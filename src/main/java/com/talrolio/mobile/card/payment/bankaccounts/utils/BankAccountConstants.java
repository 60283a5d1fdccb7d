/*
 * Holds a process-wide bank account operation flag that starts at NONE, plus the operation and
 * service type enums.
 */
package com.talrolio.mobile.card.payment.bankaccounts.utils;

public class BankAccountConstants {

    public static bankaccount_operation currentOperation = bankaccount_operation.NONE;

    public enum ServiceType {
        MANAGEBANKACCOUNTS,
    }

    public enum bankaccount_operation {
        ADD_ACCOUNT,
        EDIT_ACCOUNT,
        REMOVE_ACCOUNT,
        NONE,
    }
}
