/*
 * Single-method callback for a passcode submission, with no arguments.
 */
package com.talrolio.mobile.bank.passcode.ui.event;

public interface BankOnPasscodeSubmitEventListener {

	void onSubmitPasscode();

}
