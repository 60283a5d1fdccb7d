/*
 * Declares the error-display operations a card screen's handler provides. These are inline input
 * errors, showing a prepared dialog, and building one- or two-button alerts wired to a
 * CardErrorCallbackListener.
 */
package com.talrolio.mobile.card.error;

import android.app.AlertDialog;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithOneButton;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithTwoButtons;

public interface CardErrHandler {
	void showInputError(CardErrorHandlerUi handlerUi, String errorMessage);
	void showDialog(AlertDialog dialog);
	/**
	 * Both alert builders return the modal they create, so the caller can adjust it further.
	 */
	ModalAlertWithTwoButtons showTwoButtonAlert(String title,String alertMessage,
			String btnText, CardErrorCallbackListener errorCallback);
	ModalAlertWithOneButton showOneButtonAlert(String title,String alertMessage,
			String btnText, CardErrorCallbackListener errorCallback);

}
