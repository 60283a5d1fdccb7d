package com.talrolio.mobile.bank.passcode.ui;

/**
 * The passcode steps' base on phones: the passcode fields, indicators and guidelines of
 * BankBasePasscodeFragmentTablet, with what the phone steps add.
 */
public abstract class BankBasePasscodeFragment extends BankBasePasscodeFragmentTablet {
}
