package com.talrolio.mobile.bank.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class ChanePwdTextInputLayout implements Serializable {

	private static final long serialVersionUID = 1L;

	public void callOnClick() {
	}
	public void errorCheck(final String arg0) {
	}
	public boolean isErrorEnabled() {
		return false;
	}
	public void post(final Runnable arg0) {
	}
	public void setErrorEnabled(final boolean arg0) {
	}
	public void setMyEditText(final CmnEditText arg0, final CmnStrengthMeterEditText arg1, final String arg2, final int arg3, final String arg4) {
	}
	public void showError(final String arg0) {
	}
}
