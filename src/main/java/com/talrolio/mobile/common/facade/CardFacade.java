package com.talrolio.mobile.common.facade;

/**
 * What the common code asks of the card app: the card server's address, which the environment
 * screen and the URL changer set, and its privacy and feedback pages.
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

	/** Opens the card app's privacy and terms page. */
	public void navToPrivacyTerms(android.app.Activity activity);

	/** Opens the card app's feedback page, telling it the page the user comes from. */
	public void navToProvideFeedback(android.app.Activity activity);
}
