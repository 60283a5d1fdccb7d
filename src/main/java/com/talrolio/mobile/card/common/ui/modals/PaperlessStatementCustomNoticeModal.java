package com.talrolio.mobile.card.common.ui.modals;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;

/**
 * The paperless statement screen's notices: the content of the given layout, which the screen
 * fills through getModalView, over an accept and a cancel button. Each button closes the modal and
 * runs its action; closing it otherwise (back) runs the dismiss action.
 */
public class PaperlessStatementCustomNoticeModal extends EnhancedTwoButtonModal {

	public PaperlessStatementCustomNoticeModal(final Context context, final int layoutId, final int okTextId,
			final Runnable okAction, final int cancelTextId, final Runnable cancelAction,
			final Runnable dismissAction) {
		this(context, layoutId, okTextId, okAction, dismissAction);
		setCancelButtonText(cancelTextId);
		setCancelAction(cancelAction);
	}

	/** The notice with one button. */
	protected PaperlessStatementCustomNoticeModal(final Context context, final int layoutId, final int okTextId,
			final Runnable okAction, final Runnable dismissAction) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		setOkButtonText(okTextId);
		setOkAction(okAction);
		if (dismissAction != null) {
			setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(final DialogInterface dialog) {
					dismissAction.run();
				}
			});
		}
	}

	/** @return the notice's content, made from its layout */
	public View getModalView() {
		return contentView;
	}
}
