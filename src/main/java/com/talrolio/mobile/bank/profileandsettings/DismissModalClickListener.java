/*
 * Click listener that dismisses the modal in its modal field, which must be set before any click.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;

class DismissModalClickListener implements OnClickListener{

	BankCustomTwoButtonModal modal;
	
	@Override
	public void onClick(View v) {
		modal.dismiss();
	}

}
