package com.talrolio.mobile.card.payment.bankaccounts.utils;

/**
 * Only one service type is defined.
 */
public enum BankAccountConstants$ServiceType {
    MANAGEBANKACCOUNTS,
}
