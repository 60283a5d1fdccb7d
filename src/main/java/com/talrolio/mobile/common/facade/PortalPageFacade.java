package com.talrolio.mobile.common.facade;

import android.content.Context;

import com.talrolio.mobile.common.portalpage.beans.PortalAccountDetails;
import com.talrolio.mobile.common.services.auth.registration.RegistrationConfirmationDetails;

/**
 * What the unified sign-in (the portal) asks of the card app: to open a card account's home (or
 * one of its pages), and to handle a failed sign-in.
 */
public interface PortalPageFacade {

	/** Signs in to the card account (its key in the account details) and opens its home. */
	void navToCardHome(Context context, String endPoint);

	void navToFicoCreditScore(Context context, String endPoint);

	void navToMakeAPayment(Context context, String endPoint);

	void navToPortalActivity(PortalAccountDetails portalAcctDetails);

	void navToPortalActivity(RegistrationConfirmationDetails regConfDetails);

	/** Shows why the sign-in failed (the answer's ErrorBean). */
	void handleErrorScenario(Context context, Object responseObj);

	void set16DigitLogin(boolean is16Digit);
}
