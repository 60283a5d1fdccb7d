package com.talrolio.mobile.common.facade;

import android.content.Context;

/**
 * What the common code asks of the card app: the card server's address, which the environment
 * screen and the URL changer set; the card's passcode sign-in, which follows the bank's.
 */
public interface CardFacade {

	/** @return the card server's address, where the pre-authentication check is made */
	public String getPreAuthBaseUrl();

	/** @return the pre-authentication check's path on the card server */
	public String getPreAuthUrl();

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

	/** The card profile's fingerprint setting follows the fingerprint set-up done on the bank side. */
	public void updateProfileSettingFingerPrintStatus(boolean fingerprintStatus, String responseStatus,
			android.content.Context context);

	/** Opens the card app's privacy and terms page. */
	public void navToPrivacyTerms(android.app.Activity activity);

	/** Opens the card app's feedback page, telling it the page the user comes from. */
	public void navToProvideFeedback(android.app.Activity activity);
}
