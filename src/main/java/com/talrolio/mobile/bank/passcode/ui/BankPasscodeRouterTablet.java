/*
 * Declares a private log tag and a public static enabled flag, which starts as false.
 */
package com.talrolio.mobile.bank.passcode.ui;

public class BankPasscodeRouterTablet{

	private static String TAG = "PasscodeRouter";

	public static boolean enabled;
}
