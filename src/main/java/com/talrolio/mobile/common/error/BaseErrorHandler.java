package com.talrolio.mobile.common.error;

import android.app.AlertDialog;

/**
 * The error handling that the card and bank handlers share: an inline error is shown on the
 * screen, and a dialog is shown as it is.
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
}
