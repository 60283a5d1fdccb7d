/*
 * Declares only a private static log tag, and nothing else.
 */
package com.talrolio.mobile.bank.passcode.ui;

public class BankPasscodeRouter{

	private static String TAG = "PasscodeRouter";
}
