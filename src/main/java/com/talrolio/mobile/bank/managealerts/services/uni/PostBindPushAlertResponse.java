package com.talrolio.mobile.bank.managealerts.services.uni;

import java.io.Serializable;

/**
 * The answer to binding this device to the user's push alerts, and the outcome of the last binding
 * (statusCode): bound to this user, bound to another user of the device, or none yet (null).
 */
public class PostBindPushAlertResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the device's push alerts are this user's */
	public static final String CURRENT_USER_BOUND = "CurrentUserBound";

	/** the device's push alerts are another user's (the server's Bindings.Alerts.DeviceAlreadyBound) */
	public static final String OTHER_USER_BOUND = "OtherUserBound";

	private static String statusCode;

	public static String getStatusCode() {
		return statusCode;
	}

	public static void setStatusCode(final String code) {
		statusCode = code;
	}
}
