package com.talrolio.mobile.card.network.error;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;

/**
 * What follows an error that CardErrorHandlerImpl has shown: doAfterErrorHandledTask, which a screen
 * overrides, once the error's modal is closed; and the default message when none can be had for
 * the error.
 */
public class CardErrorHandlerDefaultTaskHandlerImpl implements CardErrorCallbackListener {

	private final Context context;

	public CardErrorHandlerDefaultTaskHandlerImpl() {
		this(null);
	}

	public CardErrorHandlerDefaultTaskHandlerImpl(final Context context) {
		this.context = context;
	}

	/** Runs once the error has been handled; nothing by default. */
	public void doAfterErrorHandledTask() {
	}

	/** Shows the default error message. */
	public void onErrorGettingMessage() {
		if (context != null) {
			ErrorUtilityImpl.getInstance().showErrorDialog(context, context.getString(R.string.we_are_sorry),
					context.getString(R.string.default_msg));
		}
	}

	@Override
	public void onRetry() {
		doAfterErrorHandledTask();
	}

	@Override
	public void onCancel() {
		doAfterErrorHandledTask();
	}
}
