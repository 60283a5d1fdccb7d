package com.talrolio.mobile.bank.payees;

import java.io.Serializable;

/**
 * TODO
 */
public class PayeeValidatedEditField implements Serializable {

	private static final long serialVersionUID = 1L;

	public void attachErrorLabel(final TextView arg0) {
	}
	public void clearErrors() {
	}
	public void enableValidation(final boolean arg0) {
	}
	public boolean isValid() {
		return false;
	}
	public void updateAppearanceForInput() {
	}
	public static Object INVALID_CHARACTERS_PAYEE;
}
