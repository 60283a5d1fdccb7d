package com.talrolio.mobile.card.forgot.fragments;

import android.content.Context;
import android.content.DialogInterface;

import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * How the forgot flow's error modals end: OK closes the modal and the form stays as it was.
 */
public class UnlinkedMessageResponseHandler implements CardErrorCallbackListener {

	@Override
	public void onRetry() {
		Utils.hideSpinner();
	}

	@Override
	public void onCancel() {
		Utils.hideSpinner();
	}

	/** @return what OK on the error modal does: it closes the modal */
	public DialogInterface.OnClickListener onClickOkButton(final Context context) {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
				onCancel();
			}
		};
	}
}
