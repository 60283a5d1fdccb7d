package com.talrolio.mobile.common.error;

import android.app.AlertDialog;

/**
 * How an app (card or bank) shows the errors of its service calls: inline on a screen's label and
 * fields, or in a dialog.
 */
public interface ErrorHandler {

	/** Shows the error on the screen's label and marks its fields. */
	void showErrorsOnScreen(ErrorHandlerUi ui, String error);

	/** Hides the screen's error label and resets its fields. */
	void clearTextOnScreen(ErrorHandlerUi ui);

	void showCustomAlert(AlertDialog dialog);

	/** Shows the app's generic "request not completed" error. */
	void handleGenericError(int statusCode);

	void handleInlineError(ErrorHandlerUi ui, String error);

	/** Sends the user back to sign in, telling them that the session expired. */
	void handleSessionExpired();

	/** Shows the error of an HTTP status that the call's own handling left. */
	void handleHttpError(int statusCode);

	/** Shows a sign-in's error on the sign-in screen. */
	void handleLoginError(ErrorHandlerUi ui, String error);

	/** Shows that the service is not available, with the server's message when it sent one. */
	AlertDialog handleServiceUnavailable(String message);
}
