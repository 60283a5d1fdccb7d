package com.talrolio.mobile.common.facade;

import com.talrolio.mobile.common.error.ErrorHandlerUi;

/**
 * What the common sign-in asks of the bank app's sign-in.
 */
public interface BankLoginFacade {

	/** Shows the server's message that this version must be updated before signing in. */
	public void showForcedUpgradeAlertDialog(ErrorHandlerUi errorHandlerUi, String message);

	/** @return the bank page that a deep link asked for, or "" for none */
	public String getDeepLinkValue();
}
