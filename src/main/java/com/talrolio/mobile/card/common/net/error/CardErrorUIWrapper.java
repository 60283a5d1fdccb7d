package com.talrolio.mobile.card.common.net.error;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.error.CardErrHandler;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithOneButton;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithTwoButtons;
import com.talrolio.mobile.common.ui.modals.ModalDefaultTopView;
import com.talrolio.mobile.common.ui.modals.ModalDefaultTwoButtonBottomView;

/**
 * How the card screens show an error: inline under the screen's fields, or as a modal over the
 * active screen with one button (close) or two (retry and cancel).
 */
public final class CardErrorUIWrapper implements CardErrHandler {

	private static final CardErrorUIWrapper INSTANCE = new CardErrorUIWrapper();

	private CardErrorUIWrapper() {
	}

	public static CardErrorUIWrapper getInstance() {
		return INSTANCE;
	}

	/** Shows the message in the screen's error label and marks its input fields. */
	@Override
	public void showInputError(final CardErrorHandlerUi handlerUi, final String errorMessage) {
		if (handlerUi.getErrorLabel() != null) {
			handlerUi.getErrorLabel().setText(errorMessage);
			handlerUi.getErrorLabel().setVisibility(View.VISIBLE);
		}
		if (handlerUi.getInputFields() != null) {
			for (final EditText field : handlerUi.getInputFields()) {
				field.setError(errorMessage);
			}
		}
	}

	@Override
	public void showDialog(final AlertDialog dialog) {
		dialog.show();
	}

	@Override
	public ModalAlertWithTwoButtons showTwoButtonAlert(final String title, final String alertMessage,
			final String btnText, final CardErrorCallbackListener errorCallback) {
		final ModalDefaultTopView top = new ModalDefaultTopView(DiscoverActivityManager.getActiveActivity(), null);
		top.setTitle(title);
		top.setContent(alertMessage);
		top.showErrorIcon();
		final ModalDefaultTwoButtonBottomView bottom = new ModalDefaultTwoButtonBottomView(
				DiscoverActivityManager.getActiveActivity(), null);
		bottom.setOkButtonText(btnText);
		bottom.setCancelButtonText(R.string.cancel_text);
		final ModalAlertWithTwoButtons modal = new ModalAlertWithTwoButtons(DiscoverActivityManager.getActiveActivity(),
				top, bottom) {

			@Override
			protected void setupButtonListeners() {
				bottom.getOkButton().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						dismiss();
						if (errorCallback != null) {
							errorCallback.onRetry();
						}
					}
				});
				bottom.getCancelButton().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						dismiss();
						if (errorCallback != null) {
							errorCallback.onCancel();
						}
					}
				});
			}
		};
		modal.show();
		return modal;
	}

	@Override
	public ModalAlertWithOneButton showOneButtonAlert(final String title, final String alertMessage,
			final String btnText, final CardErrorCallbackListener errorCallback) {
		final ModalAlertWithOneButton modal = new ModalAlertWithOneButton(DiscoverActivityManager.getActiveActivity(),
				title, alertMessage, true, R.string.need_help_number_text, R.string.close_text) {

			@Override
			protected void setupButtonListeners() {
				getBottomView().getButton().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						dismiss();
						if (errorCallback != null) {
							errorCallback.onCancel();
						}
					}
				});
			}
		};
		((ModalDefaultTopView) modal.getTopView()).showErrorIcon();
		if (btnText != null) {
			((com.talrolio.mobile.common.ui.modals.ModalDefaultOneButtonBottomView) modal.getBottomView())
					.setButtonText(btnText);
		}
		modal.show();
		return modal;
	}
}
