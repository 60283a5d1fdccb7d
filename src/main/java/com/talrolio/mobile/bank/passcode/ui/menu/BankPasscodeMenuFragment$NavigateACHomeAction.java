package com.talrolio.mobile.bank.passcode.ui.menu;

/**
 * A Runnable whose run method does nothing.
 */
public class BankPasscodeMenuFragment$NavigateACHomeAction implements Runnable {

	@Override
	public void run() {

	}
}
