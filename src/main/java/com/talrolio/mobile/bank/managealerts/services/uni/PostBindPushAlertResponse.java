package com.talrolio.mobile.bank.managealerts.services.uni;

/**
 * TODO
 */
public enum PostBindPushAlertResponse {

	public static boolean getStatusCode() {
		return false;
	}
	public static void setStatusCode(final Object arg0) {
	}
	public static Object CURRENT_USER_BOUND;
	public static boolean OTHER_USER_BOUND;
}
