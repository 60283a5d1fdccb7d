package com.talrolio.mobile.bank.account.services;

/**
 * The kinds of an account's activity: posted items, and items scheduled (transfers, payments).
 */
public enum ActivityDetailType {
	Posted, Scheduled
}
