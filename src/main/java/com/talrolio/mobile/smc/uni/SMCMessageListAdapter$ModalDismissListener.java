/*
 * Click handler that dismisses whichever simple content modal has been assigned to its field
 * before the click.
 */
package com.talrolio.mobile.smc.uni;

import android.view.View;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

final class SMCMessageListAdapter$ModalDismissListener implements View.OnClickListener {
	BankSimpleContentModal simpleModalForWebBased;


	@Override
	public void onClick(View v) {
		simpleModalForWebBased.dismiss();
	}
}
