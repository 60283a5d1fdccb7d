package com.talrolio.mobile.bank.services.auth;

/**
 * TODO
 */
public interface BankPersonalDetails {
}
