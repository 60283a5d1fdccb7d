package com.talrolio.mobile.bank.util;

import java.io.Serializable;

/**
 * TODO
 */
public class BankAmountTextWatcher implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean hasError() {
		return false;
	}
	public boolean isInvalid() {
		return false;
	}
	public static boolean isValidAmount(final String arg0) {
		return false;
	}
	public void setMaxAmount(final double arg0) {
	}
}
