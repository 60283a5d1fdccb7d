package com.mellenix.mobile.core.common;

/**
 * The two kinds of account the app signs in to.
 */
public enum AccountType {
    CARD, BANK
}
