package com.talrolio.mobile.common.facade;

import android.app.Activity;
import android.content.Context;

import com.talrolio.mobile.common.ui.CardInfoForToggle;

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

	/** @return whether the card app's feature of this kill switch is on (not switched off) */
	public boolean isKillSwitchDisabled(String killSwitch);
}
