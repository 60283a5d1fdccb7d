package com.talrolio.mobile.bank.common.utils;

import android.content.Context;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

/**
 * The one-button modal of the passcode screens (guidelines, created, updated, disabled): a title,
 * its text and a button; its title in the passcode screens' colour when they ask for it.
 */
public class PassCodeModal extends BankSimpleContentModal {

	public PassCodeModal(final Context context, final int titleTextId, final int contentTextId, final int buttonTextId) {
		super(context, titleTextId, contentTextId, buttonTextId);
	}

	@Override
	public void hideNeedHelpFooter() {
		hideNeedHelp();
	}

	/** The title in the passcode screens' colour (as PassCodeTwoButtonModel's). */
	public void applyModalStyle() {
		final TextView title = (TextView) contentView.findViewById(R.id.modal_alert_title);
		if (title != null) {
			title.setTextColor(getContext().getResources().getColor(R.color.orange));
		}
	}
}
