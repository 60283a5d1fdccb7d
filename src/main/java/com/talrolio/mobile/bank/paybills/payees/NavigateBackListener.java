/*
 * Click listener that calls navigateBack on its fragment, which must be set.
 */
package com.talrolio.mobile.bank.paybills.payees;

import android.view.View;

class NavigateBackListener implements View.OnClickListener {

	BankAddUpdatePayeeFragment fragment;

	@Override
	public void onClick(View v) {
		fragment.navigateBack();
	}

}
