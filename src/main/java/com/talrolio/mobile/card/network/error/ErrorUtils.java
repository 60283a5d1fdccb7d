package com.talrolio.mobile.card.network.error;

import android.content.Context;

/**
 * The card errors' texts and default handling, for screens that look them up themselves.
 */
public final class ErrorUtils {

	private ErrorUtils() {
	}

	/** @return the handler that shows the default error message */
	public static CardErrorHandlerDefaultTaskHandlerImpl getDefaultErrorHandler(final Context context) {
		return new CardErrorHandlerDefaultTaskHandlerImpl(context);
	}

	/** @return the message of the error code */
	public static String getErrorString(final Context context, final String errorCode) {
		return ErrorUtilityImpl.getInstance().getErrorMessage(context, errorCode);
	}
}
