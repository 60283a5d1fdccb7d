package com.talrolio.mobile.common.facade;

import android.app.Activity;
import android.content.Context;

import com.talrolio.mobile.common.ui.CardInfoForToggle;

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

	/** @return the signed-in card's name and last digits for the account toggle, or null */
	public CardInfoForToggle getCardInfoForToggle(Context context);

	/** @return the redirect link that a link's "rdlink" id names, or null when the app has none */
	public String isSupportedRdLink(String rdLinkId);

	/** Opens the redirect link's page from the given screen. */
	public void setRdDeeplink(String rdLink, Activity activity);

	/** Opens the card sign-in's create user id step (signing in with the card number). */
	public void navToCreateUserID(Context context);

	/** Opens the card registration. */
	public void navToRegister(Context context);

	/** Opens the passcode settings in the signed-in drawer. */
	public void navToPasscode(Context context);
}
