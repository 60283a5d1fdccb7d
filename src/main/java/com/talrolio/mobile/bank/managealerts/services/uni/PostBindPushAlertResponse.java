package com.talrolio.mobile.bank.managealerts.services.uni;

import java.io.Serializable;

/**
 * The answer of the push alerts' device binding (PostBindPushAlertServiceCall). Its status, kept
 * for the session (sign-out clears it), tells whether this device's push alerts are bound to the
 * signed-in customer or to another one.
 */
public class PostBindPushAlertResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String CURRENT_USER_BOUND = "CURRENT_USER_BOUND";

	public static final String OTHER_USER_BOUND = "OTHER_USER_BOUND";

	private static String statusCode;

	public static String getStatusCode() {
		return statusCode;
	}

	public static void setStatusCode(final String status) {
		statusCode = status;
	}
}
