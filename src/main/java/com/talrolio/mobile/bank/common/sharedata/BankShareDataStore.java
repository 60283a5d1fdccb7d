package com.talrolio.mobile.bank.common.sharedata;

/**
 * The class is final and has no members, so it holds no state.
 */
public final class BankShareDataStore {
}
