package com.talrolio.mobile.bank.ui.widgets;

import java.io.Serializable;

/**
 * TODO
 */
public class CustomProgressDialog implements Serializable {

	private static final long serialVersionUID = 1L;

	public void setShowCustomDialog(final boolean arg0) {
	}
	public void startProgressDialog(final boolean arg0, final Context arg1) {
	}
	public void stopProgressDialog() {
	}
}
