package com.talrolio.mobile.card.common.net.error;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

/**
 * Shows a card service's error on the screen that made the call: inline under the screen's fields
 * when it has an error label, else as a modal with the error's title and message (the "need help"
 * footer when the error asks for it, "101").
 */
public class CardErrorResponseHandler {

	private static final String NEED_HELP = "101";

	private final CardErrorHandlerUi errorUi;

	private final boolean isPasscodeLogin;

	public CardErrorResponseHandler(final CardErrorHandlerUi errorUi) {
		this(errorUi, false);
	}

	/** @param isPasscodeLogin whether the failed call was a passcode sign-in */
	public CardErrorResponseHandler(final CardErrorHandlerUi errorUi, final boolean isPasscodeLogin) {
		this.errorUi = errorUi;
		this.isPasscodeLogin = isPasscodeLogin;
	}

	public CardErrorHandlerUi getErrorFieldUi() {
		return errorUi;
	}

	public boolean isPasscodeLogin() {
		return isPasscodeLogin;
	}

	public void handleCardError(final CardErrorBean error) {
		handleCardError(error, null);
	}

	/**
	 * @param listener told when the user closes the error's modal (onCancel) or retries (onRetry)
	 */
	public void handleCardError(final CardErrorBean error, final CardErrorCallbackListener listener) {
		Utils.hideSpinner();
		if (error == null) {
			return;
		}
		if (!error.isAppError() && errorUi != null && errorUi.getErrorLabel() != null && listener == null) {
			errorUi.getCardErrorHandler().showInputError(errorUi, message(error));
			return;
		}
		final EnhancedContentModal modal = modal(error, listener == null ? null : new Runnable() {

			@Override
			public void run() {
				listener.onCancel();
			}
		});
		modal.show();
	}

	/** Shows the error as a modal; closing it tells the listener. */
	public void showErrorModal(final CardErrorBean error, final DelinkListener listener) {
		Utils.hideSpinner();
		modal(error, listener == null ? null : new Runnable() {

			@Override
			public void run() {
				listener.onDeliniking();
			}
		}).show();
	}

	/** Shows a modal of the error's flow over the screen, once. */
	public void showModal(final android.app.Dialog modal) {
		Utils.hideSpinner();
		if (!modal.isShowing()) {
			modal.show();
		}
	}

	private EnhancedContentModal modal(final CardErrorBean error, final Runnable closeAction) {
		final Context context = DiscoverActivityManager.getActiveActivity();
		final String title = Utils.isNullOrEmpty(error.getErrorTitle()) ? context.getString(R.string.default_title)
				: error.getErrorTitle();
		final EnhancedContentModal modal = new EnhancedContentModal(context, title, message(error), R.string.close_text,
				closeAction, closeAction);
		modal.showErrorIcon();
		if (!NEED_HELP.equals(error.getNeedHelpFooter())) {
			modal.hideNeedHelpFooter();
		}
		return modal;
	}

	private static String message(final CardErrorBean error) {
		return Utils.isNullOrEmpty(error.getErrorMessage())
				? DiscoverActivityManager.getActiveActivity().getString(R.string.default_msg)
				: error.getErrorMessage();
	}
}
