package com.talrolio.mobile.common.facade;

/**
 * What the common code asks of the card app: the card server's address, which the environment
 * screen and the URL changer set.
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

	/** The card profile's fingerprint setting follows the fingerprint set-up done on the bank side. */
	public void updateProfileSettingFingerPrintStatus(boolean fingerprintStatus, String responseStatus,
			android.content.Context context);
}
