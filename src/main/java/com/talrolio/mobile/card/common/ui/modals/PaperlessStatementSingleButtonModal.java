package com.talrolio.mobile.card.common.ui.modals;

import android.content.Context;

/**
 * A paperless statement notice with one button (the ineligibility notice): the content of the given
 * layout over the button, which closes it and runs its action.
 */
public class PaperlessStatementSingleButtonModal extends PaperlessStatementCustomNoticeModal {

	public PaperlessStatementSingleButtonModal(final Context context, final int layoutId, final int buttonTextId,
			final Runnable buttonAction, final Runnable dismissAction) {
		super(context, layoutId, buttonTextId, buttonAction, dismissAction);
	}
}
