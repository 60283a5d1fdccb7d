package com.talrolio.mobile.card.forgot.utils;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.forgot.beans.AccountInformationDetails;
import com.talrolio.mobile.card.forgot.service.AlternateLoginServiceClass;

/**
 * The forgot flow's requests, by what the user asked for (its mode), and the meaning of their
 * error codes.
 */
public final class AlternateLoginHelper implements AlternateLoginConstants {

	/** What the user asked for on the forgot page. */
	public enum ALTERNATE_LOGIN_ACC_MODE {
		NONE, FORGOT_USER_ID, FORGOT_PASSWORD, FORGOT_BOTH, ACCOUNT_UNLOCK, REGISTER, IS_16_DIGIT_LOG_IN
	}

	private AlternateLoginHelper() {
	}

	/**
	 * Checks the entered account details: for the user id, the service answers with it; for the
	 * password (or both), it lets the user choose a new one.
	 */
	public static void verifyAccountInfo(final Context context, final CardEventListener listener,
			final AccountInformationDetails details, final ALTERNATE_LOGIN_ACC_MODE mode) {
		Utils.showSpinner(context);
		if (mode == ALTERNATE_LOGIN_ACC_MODE.FORGOT_USER_ID) {
			new AlternateLoginServiceClass(context).requestForgotUserId(details, listener);
		} else {
			new AlternateLoginServiceClass(context).requestForgotPassword(details, listener);
		}
	}

	/** Checks the entered account details before the locked account's new password. */
	public static void requestAccountUnlock(final Context context, final CardEventListener listener,
			final AccountInformationDetails details) {
		Utils.showSpinner(context);
		new AlternateLoginServiceClass(context).requestForgotPassword(details, listener);
	}

	/** Checks the entered account details before a new user's user id and password. */
	public static void requestRegistration(final Context context, final CardEventListener listener,
			final AccountInformationDetails details) {
		Utils.showSpinner(context);
		new AlternateLoginServiceClass(context).requestRegisterAccount(details, listener);
	}

	/** Makes the customer service number in the label dial. */
	public static void setupHelpNumberLink(final TextView label) {
		Linkify.addLinks(label, Linkify.PHONE_NUMBERS);
	}

	public static boolean isInvalidInputError(final int code) {
		return code == ERROR_INVALID_INPUT;
	}

	public static boolean isAccountNotSetUpError(final int code) {
		return code == ERROR_ACCOUNT_NOT_SET_UP;
	}

	public static boolean isRegistrationBlockedError(final int code) {
		return code == ERROR_REGISTRATION_BLOCKED;
	}

	public static boolean isRegistrationLockedError(final int code) {
		return code == ERROR_REGISTRATION_LOCKED;
	}

	public static boolean isLastAttemptError(final int code) {
		return code == ERROR_LAST_ATTEMPT;
	}

	public static boolean isPermanentLockError(final int code) {
		return code == ERROR_PERMANENT_LOCK;
	}
}
