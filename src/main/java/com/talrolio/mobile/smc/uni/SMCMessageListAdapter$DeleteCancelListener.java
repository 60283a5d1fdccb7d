/*
 * Cancel handler for the delete-confirmation modal: it only dismisses the modal and leaves the
 * message, the list and the adapter's swipe state as they were.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class SMCMessageListAdapter$DeleteCancelListener implements
		View.OnClickListener {
	final SMCMessageListAdapter adapter;
	final BankCustomTwoButtonModal modal;

	SMCMessageListAdapter$DeleteCancelListener(final SMCMessageListAdapter adapter, final BankCustomTwoButtonModal modal) {
		this.adapter = adapter;
		this.modal = modal;
	}

	@Override
	public void onClick(View view) {
		modal.dismiss();
		
	}
}
