package com.talrolio.mobile.common.error;

import android.app.AlertDialog;

import java.net.HttpURLConnection;

/**
 * The error handling that the card and bank handlers share: an inline error (a sign-in's too) is
 * shown on the screen, a dialog is shown as it is, and an HTTP status leads to the app's dialog
 * for it: 401 ends the session, 503 says the service is not available, any other is generic.
 */
public abstract class BaseErrorHandler implements ErrorHandler {

	@Override
	public void handleInlineError(final ErrorHandlerUi ui, final String error) {
		showErrorsOnScreen(ui, error);
	}

	@Override
	public void showCustomAlert(final AlertDialog dialog) {
		dialog.show();
	}

	@Override
	public void handleLoginError(final ErrorHandlerUi ui, final String error) {
		handleInlineError(ui, error);
	}

	@Override
	public void handleHttpError(final int statusCode) {
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			handleSessionExpired();
		} else if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
			handleServiceUnavailable(null);
		} else {
			handleGenericError(statusCode);
		}
	}
}
