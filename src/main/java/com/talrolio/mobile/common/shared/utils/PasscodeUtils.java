package com.talrolio.mobile.common.shared.utils;

/**
 * The passcode sign-in's state shared by the card and bank apps.
 */
public final class PasscodeUtils {

	/** Whether the signed-in customer has card and bank accounts under one sign-on (portal page). */
	public static boolean ssoUser = false;

	private PasscodeUtils() {
	}
}
