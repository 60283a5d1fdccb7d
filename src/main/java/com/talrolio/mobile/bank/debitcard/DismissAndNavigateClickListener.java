/*
 * When clicked, closes the modal held in its field and then calls BankConductor.navigate with
 * false, so that field must be set first.
 */
package com.talrolio.mobile.bank.debitcard;

import android.view.View;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class DismissAndNavigateClickListener implements View.OnClickListener {
	
	BankCustomTwoButtonModal modal;

	@Override
	public void onClick(View v) {
		modal.dismiss();
		BankConductor.navigate(false);			
	}

}
