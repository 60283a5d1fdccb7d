package com.talrolio.mobile.common.fingerprint.ui;

import java.io.Serializable;

/**
 * TODO
 */
public class FingerPrintSetupFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	public void handlePasscodeVerification(final boolean arg0, final String arg1) {
	}
	public boolean isDialogShowing() {
		return false;
	}
}
