package com.talrolio.mobile.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrolio.mobile.common.ScreenType;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse;

/**
 * Base of the sign-in's error handlers: a response whose body carries a message status code goes
 * to handleErrorResponse, any other to handleGenericError with its HTTP status. The errors are
 * shown on the screen in front (an ErrorHandlerUi): inline in its error label, or on the lockout
 * screen (LockOutUserActivity) that takes the sign-in's place.
 */
public abstract class CardBaseErrorResponseHandler {

	private int errorCode;

	/**
	 * @return true when the message status code has been handled here
	 */
	protected abstract boolean handleErrorResponse(JsonMessageErrorResponse jsonErrorResponse);

	/**
	 * @return true when the HTTP status has been handled here; by default it is left to the caller
	 */
	protected boolean handleGenericError(final int httpStatusCode) {
		return false;
	}

	public boolean handleFailure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
		if (errorResponse instanceof JsonMessageErrorResponse) {
			return handleErrorResponse((JsonMessageErrorResponse) errorResponse);
		}
		return handleGenericError(errorResponse.getHttpStatusCode());
	}

	/** @return the message status code of the last error handled */
	public int getErrorCode() {
		return errorCode;
	}

	protected void setErrorCode(final int errorCode) {
		this.errorCode = errorCode;
	}

	protected Activity getActivity() {
		return DiscoverActivityManager.getActiveActivity();
	}

	/** @return the screen in front, where the errors are shown, or null when it shows none */
	protected ErrorHandlerUi getErrorHandlerUi() {
		final Activity activity = getActivity();
		return activity instanceof ErrorHandlerUi ? (ErrorHandlerUi) activity : null;
	}

	/** Clears the error that the screen shows, before a new one is handled. */
	protected void prepareErrorHandling() {
		final ErrorHandlerUi ui = getErrorHandlerUi();
		if (ui != null && ui.getErrorLabel() != null) {
			ui.getErrorLabel().setVisibility(View.GONE);
		}
	}

	/** Shows the message in the screen's error label. */
	protected void showInlineError(final int messageId) {
		final ErrorHandlerUi ui = getErrorHandlerUi();
		if (ui != null && ui.getErrorLabel() != null) {
			final TextView label = ui.getErrorLabel();
			label.setText(ui.getContext().getString(messageId));
			label.setVisibility(View.VISIBLE);
		}
	}

	/** Replaces the sign-in with the lockout screen showing the message. */
	protected void showErrorScreen(final int messageId) {
		showScreen(new ScreenType(null, messageId));
	}

	/** Replaces the sign-in with the lockout screen showing the title. */
	protected void showErrorScreenWithTitle(final int titleId, final int messageId) {
		showScreen(new ScreenType(titleId, messageId));
	}

	private void showScreen(final ScreenType screenType) {
		final Context context = getActivity();
		final Intent intent = new Intent(context, LockOutUserActivity.class);
		screenType.addExtraToIntent(intent);
		context.startActivity(intent);
	}
}
