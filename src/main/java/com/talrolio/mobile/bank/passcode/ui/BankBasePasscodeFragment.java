package com.talrolio.mobile.bank.passcode.ui;

import java.io.Serializable;

/**
 * TODO
 */
public class BankBasePasscodeFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public static Object getPasscodeField() {
		return null;
	}
}
