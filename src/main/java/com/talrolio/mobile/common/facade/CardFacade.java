package com.talrolio.mobile.common.facade;

import android.content.Context;

/**
 * What the common code asks of the card app: the card server's address, which the environment
 * screen and the URL changer set; the card's passcode sign-in, which follows the bank's.
 */
public interface CardFacade {

	public String getCardBaseUrl();

	/** @return the production card server's address, whose certificates are checked in full */
	public String getCardProdUrl();

	/**
	 * @param baseUrl the card server's address
	 * @param environment an environment (server address) that the requests name in their "env"
	 *            parameter, or empty for none
	 */
	public void setCardBaseUrl(String baseUrl, String environment);

	/**
	 * Turns the card's passcode sign-in on or off with the bank's (one passcode for a customer
	 * with both accounts).
	 */
	public void updatePasscodeSettings(Context context, boolean enabled);

	/** @return whether the card app's feature of this kill switch is on (not switched off) */
	public boolean isKillSwitchDisabled(String killSwitch);
}
